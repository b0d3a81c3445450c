package com.prisario.photoeditor.videoeditor;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import media.hd.photo.selfie.camera.R;

/**
 * Shows how far a cut has come, as a percentage and a bar. The user cannot close it; the cut
 * closes it when it ends.
 */
public class DialogCutProgress extends DialogFragment {
    TextView mTextView;
    ProgressBar mProgressBar;

    public DialogCutProgress() {
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cut_progress, container, false);
        mTextView = view.findViewById(R.id.cut_progress_text);
        mProgressBar = view.findViewById(R.id.cut_progress_bar);
        mProgressBar.setMax(100);
        new ProgressUpdater(this, 0).run();
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows a percentage (0 to 100); callable from any thread once the view exists.
     */
    public void setProgress(int progress) {
        View view = getView();
        if (view != null && mTextView != null) {
            view.post(new ProgressUpdater(this, Math.max(0, Math.min(100, progress))));
        }
    }

    /**
     * Closes the dialog if it is showing; also after the screen saved its state, and a second
     * call does nothing.
     */
    @Override
    public void dismiss() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
