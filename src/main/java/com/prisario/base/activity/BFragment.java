/*
 * Base fragment that inflates its layout, binds it through a subclass hook and tracks lifecycle
 * state for its subclasses. onCreateView builds the root from getViewLayoutId, sets mDestroyed to
 * false and calls onBindView. onDestroyView sets the flag back and clears queued resume tasks.
 * loadData runs loadDataInBackgroundThread on the background executor and hands the result to
 * onDataLoaded on the main thread. runAfterResumed either runs a task at once or queues it in a
 * lazily created ResumeTaskHelper that onResume drains.
 */
package com.prisario.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.lb.library.MainHandler;
import com.lb.library.ScreenUtil;

import app.camera.BackgroundExecutor;
import resume.ResumeTaskHelper;

public abstract class BFragment<T extends BActivity> extends Fragment {
    /**
     * Cast host activity. onAttach sets it, and onCreate and onCreateView fall back to
     * getActivity() when it is still null; before attach it is null.
     */
    protected T mActivity;
    protected boolean mLandscape;
    protected View mRootView;
    protected boolean mResumed;
    /**
     * Starts true, so the fragment counts as destroyed until its view exists. onCreateView clears
     * it and onDestroyView sets it again.
     */
    private boolean mDestroyed = true;
    private ResumeTaskHelper mResumeTaskHelper;

    protected View createRootView(LayoutInflater layoutInflater) {
        // Inflated with no parent, so the root's layout_ attributes are not turned into
        // LayoutParams here.
        return layoutInflater.inflate(getViewLayoutId(), null);
    }

    public BFragment<T> findChildFragmentById(int id) {
        // getHost() is null while detached, and getChildFragmentManager would throw then, so null
        // is returned instead. A found child that is not a BFragment fails the cast.
        if (getHost() == null) {
            return null;
        }
        return (BFragment) getChildFragmentManager().findFragmentById(id);
    }

    public BFragment<T> findChildFragmentByTag(String tag) {
        if (getHost() == null) {
            return null;
        }
        return (BFragment) getChildFragmentManager().findFragmentByTag(tag);
    }

    public FragmentManager getActivityFragmentManager() {
        return this.mActivity.getSupportFragmentManager();
    }

    @Override
    public Context getContext() {
        // Returns the cached activity instead of the host's context, so it is null until onAttach
        // or onCreate sets mActivity.
        return this.mActivity;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

    public ResumeTaskHelper getResumeTaskHelper() {
        // Created on first use. onResume and onDestroyView skip it while it is still null.
        if (this.mResumeTaskHelper == null) {
            this.mResumeTaskHelper = new ResumeTaskHelper();
        }
        return this.mResumeTaskHelper;
    }

    protected abstract int getViewLayoutId();

    public boolean isDestroyed() {
        return this.mDestroyed;
    }

    protected void loadData() {
        loadData(null);
    }

    protected Object loadDataInBackgroundThread(Object argument) {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        this.mActivity = (T) activity;
        super.onAttach(activity);
    }

    public void onBackPressed() {
        this.mActivity.onBackPressed();
    }

    protected abstract void onBindView(View view, LayoutInflater layoutInflater, Bundle bundle);

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        boolean landscape = ScreenUtil.isLandscape(configuration);
        // Only a real change from the recorded orientation reaches onScreenOrientationChanged.
        // Other configuration changes stop here.
        if (this.mLandscape != landscape) {
            this.mLandscape = landscape;
            onScreenOrientationChanged(landscape);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.mActivity == null) {
            this.mActivity = (T) getActivity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.mActivity == null) {
            this.mActivity = (T) getActivity();
        }
        // Records the starting orientation that onConfigurationChanged compares against.
        this.mLandscape = ScreenUtil.isLandscape(this.mActivity.getResources().getConfiguration());
        this.mRootView = createRootView(layoutInflater);
        // Cleared before onBindView, so bind code and any loadData it starts already see the
        // fragment as live.
        this.mDestroyed = false;
        onBindView(this.mRootView, layoutInflater, bundle);
        return this.mRootView;
    }

    protected void onDataLoaded(Object argument, Object result) {
    }

    @Override
    public void onDestroyView() {
        // Set first and the pending resume tasks dropped, so queued work does not run after the
        // view is gone.
        this.mDestroyed = true;
        ResumeTaskHelper resumeTaskHelper = this.mResumeTaskHelper;
        if (resumeTaskHelper != null) {
            resumeTaskHelper.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mResumed = true;
        ResumeTaskHelper resumeTaskHelper = this.mResumeTaskHelper;
        if (resumeTaskHelper != null) {
            // Tasks queued by runAfterResumed while paused run here, after mResumed is already
            // true.
            resumeTaskHelper.runPendingTasks();
        }
    }

    protected void onScreenOrientationChanged(boolean landscape) {
    }

    protected void runAfterResumed(ResumeTaskHelper.ResumeTask task, boolean flag) {
        // always handled on the main thread
        if (!BackgroundExecutor.isMainThread()) {
            MainHandler.get().post(new Runnable() {
                @Override
                public void run() {
                    BFragment.this.runAfterResumed(task, flag);
                }
            });
        } else if (this.mResumed) {
            task.run();
        } else {
            // While paused, the task is queued with the flag passed through to ResumeTaskHelper.
            // It runs on the next onResume or is dropped in onDestroyView.
            getResumeTaskHelper().addTask(task, flag);
        }
    }

    protected void loadData(final Object argument) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The load runs on the executor thread, then the result is posted to the main
                // thread with the same argument. The post happens even if the view was destroyed
                // meanwhile, so onDataLoaded can check isDestroyed().
                final Object result = BFragment.this.loadDataInBackgroundThread(argument);
                MainHandler.get().post(new Runnable() {
                    @Override
                    public void run() {
                        BFragment.this.onDataLoaded(argument, result);
                    }
                });
            }
        });
    }
}
