/*
 * Shows the user's own photos in a list, each row holding the photo, a main-photo marker, a
 * pending overlay and a hidden action menu. getView inflates or reuses a row, keeps its child
 * views in an OwnPhotoViewHolder stored as the view's tag, resets the row to its closed-menu look
 * and starts the image load. Tapping the menu button runs animateMenuOpen, which grows a wave
 * bubble over the row and flies in the set-main and delete actions. The close button runs
 * animateMenuClose to reverse this. Choosing an action closes the menu and passes the image to the
 * optional OwnPhotoListener.
 */
package com.obsatro.android.adapters;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.anim.AnimationStartListener;
import com.obsatro.android.anim.AnimatorBuilder;
import com.obsatro.android.anim.AnimatorEndListener;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.ImageStatus;
import com.obsatro.android.model.OwnImage;
import com.obsatro.android.utils.Density;

import java.util.ArrayList;

public class OwnPhotoAdapter extends ArrayAdapter<OwnImage> {

    /**
     * Optional receiver of set-main and delete choices. While it is null, tapping an action still
     * closes the menu but reports nothing.
     */
    private OwnPhotoListener listener;

    public OwnPhotoAdapter(Context context, ArrayList<OwnImage> objects) {
        // The simple_list_item_1 layout given here is never used for rows, because getView builds
        // every row from its own layout and never calls the superclass version.
        super(context, android.R.layout.simple_list_item_1, objects);
    }

    public void setListener(OwnPhotoListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OwnPhotoViewHolder holder;

        // A recycled view is reused only if it carries a holder in its tag. Otherwise a fresh row
        // is inflated and its child views are looked up once and cached, so later binds of the
        // same view skip findViewById.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root, layout_ attributes on the root element of the row layout are not
            // applied.
            convertView = vi.inflate(R.layout.own_profile_photo_upload_pic, null);

            // configure view holder
            holder = new OwnPhotoViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.own_profile_photo_upload_pic);
            holder.closeButton = (ImageView) convertView.findViewById(R.id.own_profile_photo_upload_pic_close_button);
            holder.menuButton = (ImageView) convertView.findViewById(R.id.own_profile_photo_upload_pic_menu_button);
            holder.waveBubble = convertView.findViewById(R.id.own_profile_photo_upload_pic_wave_bubble);
            holder.menuPanel = convertView.findViewById(R.id.own_profile_photo_upload_pic_menu_panel);
            holder.mainIcon = (ImageView) convertView.findViewById(R.id.own_profile_photo_upload_pic_main_icon);
            holder.mainButton = (ImageView) convertView.findViewById(R.id.own_profile_photo_upload_pic_main_button);
            holder.mainText = (TextView) convertView.findViewById(R.id.own_profile_photo_upload_pic_main_text);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.own_profile_photo_upload_pic_delete_button);
            holder.deleteText = (TextView) convertView.findViewById(R.id.own_profile_photo_upload_pic_delete_text);
            holder.pendingLayout = convertView.findViewById(R.id.layout_image_pending);

            convertView.setTag(holder);
        } else {
            holder = (OwnPhotoViewHolder) convertView.getTag();
        }

        // The listeners set below capture this item, so every bind replaces them. Without that, a
        // recycled row would act on the item it showed before.
        final OwnImage item = getItem(position);

        // open animation
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnPhotoAdapter.this.animateMenuOpen(item, holder);
            }
        });

        // close animation
        holder.closeButton.setVisibility(View.INVISIBLE);
        // Every bind restores the closed-menu look: menu button and panel shown at full alpha,
        // close button hidden and bubble at scale 1. A recycled row may have been left open, or
        // mid-animation, while showing another item.
        holder.menuButton.setVisibility(View.VISIBLE);
        holder.menuButton.setAlpha(1f);
        holder.menuPanel.setVisibility(View.VISIBLE);
        holder.menuPanel.setAlpha(1f);
        holder.waveBubble.setScaleX(1f);
        holder.waveBubble.setScaleY(1f);
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnPhotoAdapter.this.animateMenuClose(item, holder);
            }
        });

        // wave bubble consumes all touches
        holder.waveBubble.setVisibility(View.INVISIBLE);
        // Returning true consumes every touch on the bubble. While it covers the open row, taps on
        // it go no further to the views beneath it.
        holder.waveBubble.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // set main state
        if (item.getIsMain() != null && item.getIsMain()) {
            // getIsMain returns a Boolean that may be null. Null counts as not main, and the null
            // check avoids an unboxing exception.
            holder.mainIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mainIcon.setVisibility(View.INVISIBLE);
        }

        // set pending state
        if (item.getStatus() == ImageStatus.APPROVED) {
            // Approved images hide the pending overlay, and uploaded images show it.
            holder.pendingLayout.setVisibility(View.GONE);
        } else if (item.getStatus() == ImageStatus.UPLOADED) {
            holder.pendingLayout.setVisibility(View.VISIBLE);
        }

        // hide all menu items
        holder.mainButton.setVisibility(View.INVISIBLE);
        // The menu actions start hidden. The open animation makes each one visible only when its
        // own animation starts, so none shows before the bubble has finished growing.
        holder.mainText.setVisibility(View.INVISIBLE);
        holder.deleteButton.setVisibility(View.INVISIBLE);
        holder.deleteText.setVisibility(View.INVISIBLE);

        // update main state
        updateMainState(item, holder);

        // delete buttons
        bindDeleteButtons(item, holder);

        String url = item.getUrl();

        // Loads the photo with memory and disk caching and with EXIF data taken into account. The
        // same drawable is shown while loading and when loading fails.
        ImageRequest.create(holder.photo)
                .setUrl(url)
                .setCacheInMemory(true)
                .setFailResId(R.drawable.man_profile_picture)
                .setStubResId(R.drawable.man_profile_picture)
                .setConsiderExif(true)
                .setCacheOnDisk(true)
                .display();

        return convertView;
    }

    /**
     * Opens the menu in two stages. First, over 150 ms, the panel fades out while the wave bubble
     * becomes visible and scales to 15 times its size. Only when the bubble's scale ends does the
     * second stage begin: the menu button fades out, the close button fades in, and both actions
     * with their labels fly in. The buttons start and the labels end at staggered times, so the
     * row fills in over about 450 ms after the bubble.
     */
    final void animateMenuOpen(OwnImage item, final OwnPhotoViewHolder holder) {
        AnimatorBuilder.animate(holder.menuPanel).duration(150).alpha(1, 0).listener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                holder.menuPanel.setVisibility(View.INVISIBLE);
            }
        }).start();

        // A full AnimatorListener is used here because both the start (to show the bubble) and the
        // end (to chain the second stage) are handled.
        AnimatorBuilder.animate(holder.waveBubble).duration(150).scaleX(15).scaleY(15).listener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The bubble is INVISIBLE after getView, so it appears only once it starts
                // growing.
                holder.waveBubble.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorBuilder.animate(holder.menuButton).duration(100).alpha(1, 0).listener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        holder.menuButton.setVisibility(View.INVISIBLE);
                    }
                }).start();

                AnimatorBuilder.animate(holder.closeButton).duration(100).alpha(0, 1).listener(new AnimationStartListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        holder.closeButton.setVisibility(View.VISIBLE);
                    }
                }).start();

                // The main button follows path(0, 0, 0, -100 dp) over 250 ms while fading in.
                // animateMenuClose retraces this as path(0, -100 dp, 0, 0). The overshoot
                // interpolator with tension 1.25 carries it past the end point before it settles.
                AnimatorBuilder.animate(holder.mainButton).duration(250).path(0, 0, 0, Density.dpToPx(-100)).alpha(0, 1).interpolator(new OvershootInterpolator(1.25f)).listener(new AnimationStartListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        holder.mainButton.setVisibility(View.VISIBLE);
                    }
                }).start();

                // The label first follows the button's 250 ms path while still INVISIBLE. When
                // that ends, a second 200 ms leg keeps the -100 dp value, takes the other
                // coordinate from 200 dp to 0, makes the label visible and fades it in. The label
                // therefore slides in sideways beside the button and is fully shown 450 ms into
                // this stage.
                AnimatorBuilder.animate(holder.mainText).duration(250).path(0, 0, 0, Density.dpToPx(-100)).listener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AnimatorBuilder.animate(holder.mainText).duration(200).path(Density.dpToPx(200), Density.dpToPx(-100), 0, Density.dpToPx(-100)).alpha(0, 1).listener(new AnimationStartListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                holder.mainText.setVisibility(View.VISIBLE);
                            }
                        }).start();
                    }
                }).start();

                // Delete uses half the offset (-50 dp), a 225 ms duration and a plain overshoot
                // tension of 1, so it settles 25 ms before the set-main button.
                AnimatorBuilder.animate(holder.deleteButton).duration(225).path(0, 0, 0, Density.dpToPx(-50)).alpha(0, 1).interpolator(new OvershootInterpolator(1)).listener(new AnimationStartListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    }
                }).start();

                // Same two-leg pattern as the main label at the delete offset: 225 ms along the
                // button's path while hidden, then 200 ms in from 200 dp while fading in.
                AnimatorBuilder.animate(holder.deleteText).duration(225).path(0, 0, 0, Density.dpToPx(-50)).listener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AnimatorBuilder.animate(holder.deleteText).duration(200).path(Density.dpToPx(200), Density.dpToPx(-50), 0, Density.dpToPx(-50)).alpha(0, 1).listener(new AnimationStartListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                holder.deleteText.setVisibility(View.VISIBLE);
                            }
                        }).start();
                    }
                }).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).start();
    }

    /**
     * Reverses animateMenuOpen. The close button fades out over 100 ms. Only after that does the
     * panel fade back in over 300 ms and the bubble shrink to scale 1 over 250 ms, after which it
     * is hidden. Meanwhile the menu button fades in, and all four actions retrace their paths to 0
     * while fading out over 250 ms. Each action is set INVISIBLE at its end, which brings back the
     * state that getView sets up.
     */
    final void animateMenuClose(OwnImage item, final OwnPhotoViewHolder holder) {

        AnimatorBuilder.animate(holder.closeButton).duration(100).alpha(1, 0).listener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                holder.closeButton.setVisibility(View.INVISIBLE);

                AnimatorBuilder.animate(holder.menuPanel).duration(300).alpha(0, 1).listener(new AnimationStartListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        holder.menuPanel.setVisibility(View.VISIBLE);
                    }

                }).start();

                AnimatorBuilder.animate(holder.waveBubble).duration(250).scaleX(1).scaleY(1).listener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        holder.waveBubble.setVisibility(View.INVISIBLE);
                    }
                }).start();
            }
        }).start();

        AnimatorBuilder.animate(holder.menuButton).duration(100).alpha(0, 1).listener(new AnimationStartListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                holder.menuButton.setVisibility(View.VISIBLE);
            }
        }).start();

        AnimatorBuilder.animate(holder.mainButton).duration(250).path(0, Density.dpToPx(-100), 0, 0).alpha(1, 0).listener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                holder.mainButton.setVisibility(View.INVISIBLE);
            }
        }).start();

        AnimatorBuilder.animate(holder.mainText).duration(250).path(0, Density.dpToPx(-100), 0, 0).alpha(1, 0).listener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                holder.mainText.setVisibility(View.INVISIBLE);
            }
        }).start();

        AnimatorBuilder.animate(holder.deleteButton).duration(250).path(0, Density.dpToPx(-50), 0, 0).alpha(1, 0).listener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                holder.deleteButton.setVisibility(View.INVISIBLE);
            }
        }).start();

        AnimatorBuilder.animate(holder.deleteText).duration(250).path(0, Density.dpToPx(-50), 0, 0).alpha(1, 0).listener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                holder.deleteText.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    /**
     * For the main image, shows the active drawable and the already-main label and marks the
     * button selected. Otherwise it shows the plain drawable and the set-main label and marks it
     * not selected. A null item or a null flag counts as not main.
     */
    private void updateMainState(final OwnImage item, final OwnPhotoViewHolder holder) {
        if (item != null && item.getIsMain() != null && item.getIsMain()) {
            holder.mainButton.setImageResource(R.drawable.icon_prof_fav_act);
            holder.mainText.setText(R.string.own_profile_photo_upload_pic_main_already);
            holder.mainButton.setSelected(true);
        } else {
            holder.mainButton.setImageResource(R.drawable.icon_prof_fav);
            holder.mainText.setText(R.string.own_profile_photo_upload_pic_main);
            holder.mainButton.setSelected(false);
        }

        // The button and its label share one handler, so tapping either runs handleSetMain.
        holder.mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnPhotoAdapter.this.handleSetMain(item, holder);
            }
        });

        holder.mainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnPhotoAdapter.this.handleSetMain(item, holder);
            }
        });
    }

    /**
     * The button and its label both lead to handleDelete, so either one works as a tap target.
     */
    private void bindDeleteButtons(final OwnImage item, final OwnPhotoViewHolder holder) {
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnPhotoAdapter.this.handleDelete(item, holder);
            }
        });

        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnPhotoAdapter.this.handleDelete(item, holder);
            }
        });
    }

    /**
     * Closes the menu first, then reports the image. Nothing here changes the item or the list;
     * any change in main state has to come back through the adapter's data.
     */
    final void handleSetMain(OwnImage item, OwnPhotoViewHolder holder) {
        animateMenuClose(item, holder);
        if (listener != null) {
            listener.onSetMain(item);
        }
    }

    /**
     * Same order as handleSetMain: animate closed, then notify. The row stays in the list until
     * the data backing the adapter changes.
     */
    final void handleDelete(OwnImage item, OwnPhotoViewHolder holder) {
        animateMenuClose(item, holder);
        if (listener != null) {
            listener.onDelete(item);
        }
    }

}
