package remote;

import android.content.Context;

import com.lb.library.ApplicationHolder;
import com.lb.library.MainHandler;
import com.lb.library.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs remote loads one at a time off the main thread and tells their callbacks on the main
 * thread, unless cancelled by tag first.
 *
 * A load: the kept config and data are read; when there is none, or the policy says an update is
 * due, the served config is fetched. A config that is empty or needs a newer app (VersionChecker)
 * is not used. When the served config is newer than the kept one (or nothing is kept), the data is
 * fetched, and both are kept. The result carries whatever data there is (status 1), else why there
 * is none; hasUpdate is true when newer served data replaced a kept copy.
 */
public final class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "remote-load");
        t.setDaemon(true);
        return t;
    });
    private final List<LoadRequest<?, ?>> pending = new ArrayList<>();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public <C, D> void submit(final LoadRequest<C, D> request) {
        synchronized (pending) {
            pending.add(request);
        }
        final Context context = ApplicationHolder.getInstance().getApplication();
        executor.execute(() -> {
            final LoadResult<D> result = load(context, request);
            MainHandler.get().post(() -> {
                synchronized (pending) {
                    pending.remove(request);
                }
                if (!request.cancelled && request.callback != null) {
                    request.callback.onResult(result);
                }
            });
        });
    }

    /** Drops the callbacks of the loads with this tag that have not answered yet. */
    public void cancel(String tag) {
        synchronized (pending) {
            for (Iterator<LoadRequest<?, ?>> it = pending.iterator(); it.hasNext(); ) {
                LoadRequest<?, ?> r = it.next();
                if (tag == null ? r.tag == null : tag.equals(r.tag)) {
                    r.cancelled = true;
                    it.remove();
                }
            }
        }
    }

    static <C, D> LoadResult<D> load(Context context, LoadRequest<C, D> request) {
        RemoteLoader<C> configLoader = request.configLoader;
        C localConfig = configLoader == null ? null : configLoader.loadLocal(context);
        D data = request.dataLoader.loadLocal(context);
        boolean due = data == null || localConfig == null || request.updatePolicy == null
                || request.updatePolicy.isUpdateDue(localConfig);
        int failure = LoadResult.STATUS_FAILED;
        boolean update = false;
        if (due) {
            if (context != null && !NetworkUtil.isNetworkAvailable(context)) {
                failure = LoadResult.STATUS_NO_NETWORK;
            } else {
                try {
                    byte[] configBytes = null;
                    C serverConfig = null;
                    boolean usable = true;
                    if (configLoader != null) {
                        configBytes = configLoader.fetch();
                        serverConfig = configLoader.parseBytes(configBytes);
                        if (serverConfig == null) {
                            usable = false;
                        } else {
                            if (request.updatePolicy != null) {
                                request.updatePolicy.saveUpdateTime(System.currentTimeMillis());
                            }
                            if (request.versionChecker != null && !request.versionChecker.isVersionSupported(serverConfig)) {
                                usable = false;
                                failure = LoadResult.STATUS_UNSUPPORTED;
                            }
                        }
                    }
                    boolean newer = data == null || localConfig == null || request.updatePolicy == null
                            || request.updatePolicy.compare(serverConfig, localConfig) > 0;
                    if (usable && newer) {
                        byte[] dataBytes = request.dataLoader.fetch();
                        D fresh = request.dataLoader.parseBytes(dataBytes);
                        if (fresh != null) {
                            update = data != null;
                            data = fresh;
                            request.dataLoader.saveLocal(dataBytes);
                            if (configBytes != null) {
                                configLoader.saveLocal(configBytes);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (context != null && !NetworkUtil.isNetworkAvailable(context)) {
                        failure = LoadResult.STATUS_NO_NETWORK;
                    }
                }
            }
        }
        if (data != null) {
            return new LoadResult<>(LoadResult.STATUS_SUCCESS, data, update);
        }
        return new LoadResult<>(failure, null, false);
    }
}
