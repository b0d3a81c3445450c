package com.prisario.photoeditor.puzzle.select;

import android.support.v7.widget.Gb;
import android.view.View;
import android.widget.ImageView;

import lib.photo.base.ui.image.ImageLoader;
import media.hd.photo.selfie.camera.R;

/**
 * Tray item holder. Its remove button drops the image at this holder's current adapter position.
 */
class PuzzleSelectController$PuzzleBodyHolder extends Gb implements View.OnClickListener {

 final PuzzleSelectController controller;
 private ImageView mImage;
 private ImageView mRemove;

 PuzzleSelectController$PuzzleBodyHolder(PuzzleSelectController controller, View view) {
  super(view);
  this.controller = controller;
  this.mImage = (ImageView)view.findViewById(R.id.item_puzzle_bottom_image);
  this.mRemove = (ImageView)view.findViewById(R.id.item_puzzle_bottom_remove);
  this.mRemove.setOnClickListener(this);
 }

 void bindData(String str) {
  ImageLoader.load(this.mImage, str);
 }

 @Override
 public void onClick(View view) {
  // A position of -1 is skipped, so removeAt never receives a negative index.
  if(this.getAdapterPosition() != -1) {
   SelectImageAdapter adapter = this.controller.mAdapter;
   // The same position is used for the holder removal and the adapter update, so both stay in
   // step.
   int position = this.getAdapterPosition();
   adapter.controller.mSelectImageHolder.removeAt(position);
   adapter.e(position);
   this.controller.setSelectCount();
  }
 }
}
