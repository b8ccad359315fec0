/*
 * RecyclerView adapter that lists detect items and plays their status animations one after
 * another. Binding a row whose item shows a status gives that item a task that spins the row's
 * status icon. Binding position 0 starts the first task, and when a spin ends the item is marked
 * done and the next item's task runs. After the last item, the listener hears that detection is
 * finished. destroy stops the chain at the next spin end, and in signal-plus mode the row at
 * position 4 uses a layout with a divider.
 */
package com.syvetor.wifi.review;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvetor.step.R;
import com.syvetor.vipgift.StringDecoder;

import java.util.List;

public class DetectListAdapter extends RecyclerView.Adapter<DetectListAdapter.MyHolder> {
    private Context mContext;
    private List<DetectItem> mDetectList;
    private boolean mIsSignalPlusDetect;
    /**
     * Read only when an animation ends: a spin already running still completes, but no later item
     * starts and the listener is not called.
     */
    private boolean needDestroy;
    private DetectListener mOnDetectListener;

    public interface DetectListener {
        void onDetectFinished();
    }

    public DetectListAdapter(Context context, boolean isSignalPlusDetect, DetectListener onDetectListener) {
        mContext = context;
        mIsSignalPlusDetect = isSignalPlusDetect;
        mOnDetectListener = onDetectListener;
    }

    public List<DetectItem> getmDetectList() {
        return mDetectList;
    }

    /**
     * The task keeps the status view and the list index captured at bind time, and reads the item
     * from the current list when it runs.
     */
    private Runnable getProcessAnimTask(final ImageView statusView, final int position) {
        return () -> {
            final DetectItem detectItem = mDetectList.get(position);
            // Animates a float property of the status icon, named by a string decoded at runtime,
            // from 0 to 360.
            ObjectAnimator animator = ObjectAnimator.ofFloat(statusView, StringDecoder.decode(new byte[]{}, new byte[]{}), 0f, 360f);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(500);
            // Two repeats make three passes of 500 ms each, so each item spins for about 1500 ms
            // before the next item starts.
            animator.setRepeatCount(2);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Status 1 is set while the item animates and status 2 once its spin ends.
                    detectItem.setStatus(0x01);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    statusView.setImageResource(R.drawable.hh_step_wifi_icon_detect_item_done);
                    detectItem.setStatus(0x02);
                    // 依次启动下一项的检测动画
                    if (mDetectList.size() - 1 != position && !needDestroy) {
                        // The next item's task must already have been attached by onBindViewHolder
                        // for this call to run.
                        mDetectList.get(position + 1).getTask().run();
                    } else {
                        // On the last item the chain ends, but after destroy the finish listener
                        // is skipped.
                        if (needDestroy) return;
                        mOnDetectListener.onDetectFinished();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        };
    }

    public void destroy() {
        needDestroy = true;
    }

    @Override
    public int getItemCount() {
        // Before the first setData call the list is null, so the adapter shows no rows.
        return mDetectList != null ? mDetectList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only signal-plus mode gives position 4 view type 1, which onCreateViewHolder inflates
        // with the divider layout.
        if (mIsSignalPlusDetect && position == 4) {
            return 1;
        }
        return 0;
    }

    public void setData(List<DetectItem> data) {
        // Null or empty data is ignored, and the list shown before stays in place.
        if (data != null && data.size() > 0) {
            mDetectList = data;
            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        final DetectItem item = mDetectList.get(position);
        holder.tvDetectContent.setText(item.getContent());
        // Holders are recycled, so every bind resets the icon to the processing image.
        holder.ivDetectStatus.setImageResource(R.drawable.hh_step_wifi_icon_detect_item_processing);
        if (item.showStatus) {
            holder.ivDetectStatus.setVisibility(View.VISIBLE);
            item.setTask(getProcessAnimTask(holder.ivDetectStatus, position));
            // Each bind of position 0 runs its task, which starts the chain of animations from the
            // first item.
            if (position == 0) {
                item.getTask().run();
            }
        } else {
            holder.ivDetectStatus.setVisibility(View.INVISIBLE);
        }

    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == 0) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.hh_step_wifi_item_detect, parent, false);
        } else {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.hh_step_wifi_item_detect_with_divider, parent, false);
        }

        return new MyHolder(itemView);
    }

    protected static class MyHolder extends RecyclerView.ViewHolder {
        TextView tvDetectContent;
        ImageView ivDetectStatus;
        TextView tvNetOptTitle;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvDetectContent = itemView.findViewById(R.id.tv_detect_content);
            ivDetectStatus = itemView.findViewById(R.id.iv_detect_status);
            tvNetOptTitle = itemView.findViewById(R.id.tv_net_opt_title);
            // The null check covers layouts that have no such view.
            if (tvNetOptTitle != null) {
                tvNetOptTitle.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }
}
