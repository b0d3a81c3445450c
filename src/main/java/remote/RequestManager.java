package remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lb.library.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link LoadRequest}s one at a time off the main thread and hands each result to its
 * callback on the main thread, unless the request was cancelled by its tag meanwhile.
 */
public final class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LoadRequest<?, ?>> pending = new ArrayList<>();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    private RequestManager() {
    }

    public <C, T> void submit(final LoadRequest<C, T> request) {
        synchronized (pending) {
            pending.add(request);
        }
        executor.execute(() -> {
            final LoadResult<T> result = run(request);
            mainHandler.post(() -> {
                synchronized (pending) {
                    pending.remove(request);
                }
                if (!request.cancelled && request.callback != null) {
                    request.callback.onResult(result);
                }
            });
        });
    }

    public void cancel(String tag) {
        synchronized (pending) {
            for (LoadRequest<?, ?> r : pending) {
                if (tag != null && tag.equals(r.tag)) {
                    r.cancelled = true;
                }
            }
        }
    }

    private static <C, T> LoadResult<T> run(LoadRequest<C, T> request) {
        Context context = null;
        try {
            context = ApplicationHolder.getInstance().getApplication();
        } catch (RuntimeException ignored) {
        }
        C local = request.configLoader == null ? null : request.configLoader.loadLocal(context);
        C config = local;
        boolean refreshData = false;
        if (request.configLoader != null && (local == null || request.updatePolicy == null || request.updatePolicy.isUpdateDue(local))) {
            C server = request.configLoader.loadRemote();
            if (server != null) {
                if (request.updatePolicy != null) {
                    request.updatePolicy.saveUpdateTime(System.currentTimeMillis());
                }
                refreshData = local == null || request.updatePolicy == null || request.updatePolicy.compare(server, local) > 0;
                config = server;
            }
        }
        boolean hasUpdate = config != null && request.versionChecker != null && !request.versionChecker.isVersionSupported(config);
        T data = null;
        if (refreshData && !hasUpdate) {
            data = request.dataLoader.loadRemote();
        }
        if (data == null) {
            data = request.dataLoader.loadLocal(context);
        }
        if (data == null && !hasUpdate) {
            data = request.dataLoader.loadRemote();
        }
        return new LoadResult<>(data != null ? LoadResult.STATUS_OK : LoadResult.STATUS_FAILED, data, hasUpdate);
    }
}
