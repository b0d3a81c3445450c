package resume;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds tasks that must wait until their page is resumed; runPendingTasks runs each queued task
 * once, in the order queued. Used on the main thread only.
 */
public class ResumeTaskHelper {

    public interface ResumeTask {
        void run();
    }

    private final List<ResumeTask> mTasks = new ArrayList<>();

    /**
     * @param replace true drops a queued task equal to this one first, so it runs once
     */
    public void addTask(ResumeTask task, boolean replace) {
        if (replace) {
            mTasks.remove(task);
        }
        mTasks.add(task);
    }

    public void runPendingTasks() {
        List<ResumeTask> tasks = new ArrayList<>(mTasks);
        mTasks.clear();
        for (ResumeTask task : tasks) {
            task.run();
        }
    }

    public void clear() {
        mTasks.clear();
    }
}
