/*
 * Shows a centred toast built from a custom layout, with the message text and an icon chosen by
 * MessageState. The three-argument Show passes 0 to the four-argument one, meaning the short
 * default duration. A positive time instead selects the long duration, and a Handler cancels the
 * toast once that many milliseconds have passed.
 */
package com.lorronor.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnetia.pub.R;

/// <summary>
/// 自定义样式的Toast提示
/// </summary>
public class ToastForCustomer
{
    /**
     * Each state carries an integer code: Error is -1 and the others run from 0 to 4.
     */
    public enum MessageState
    {
        None(0),
        Information(1),
        Warning(2),
        Question(3),
        Error(-1),
        Success(4);

        private int nCode;

        @Override
        public String toString()
        {
            // Returns the code rather than the constant name, so Warning gives "2".
            return String.valueOf(this.nCode);
        }

        private MessageState(int _nCode)
        {
            this.nCode = _nCode;
        }
    }

    public static void Show(Context context, String message, MessageState messageState)
    {
        // 0 means no custom time: short duration and no scheduled cancel.
        Show(context, message, messageState, 0);
    }

    public static void Show(Context context, String message, MessageState messageState, int showMillisecond)
    {
        LayoutInflater li = LayoutInflater.from(context);
        // Inflated with no parent, because the toast itself takes the view through setView below.
        View toastView = li.inflate(R.layout.view_toast, null);

        TextView message_tv=(TextView) toastView.findViewById(R.id.view_toast_message);
        message_tv.setText(message);

        ImageView image_iv=(ImageView) toastView.findViewById(R.id.view_toast_image);
        switch (messageState) {
            case None:
                // None hides the icon entirely instead of leaving an empty image slot.
                image_iv.setVisibility(View.GONE);
                break;
            case Information:
                image_iv.setImageResource(R.drawable.view_toast_information);
                break;
            case Warning:
                image_iv.setImageResource(R.drawable.view_toast_warning);
                break;
            case Question:
                image_iv.setImageResource(R.drawable.view_toast_question);
                break;
            case Error:
                image_iv.setImageResource(R.drawable.view_toast_error);
                break;
            case Success:
                image_iv.setImageResource(R.drawable.view_toast_success);
                break;
            default:
                break;
        }

        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // A time in milliseconds shows the long toast and cancels it once the time is up.
        toast.setDuration(showMillisecond > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(toastView);

        toast.show();
        // For example, 1500 shows the long toast and posts a cancel after 1500 ms. new Handler()
        // binds to the calling thread's Looper, so Show must run on a thread that has one, such as
        // the main thread.
        if (showMillisecond > 0)
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    toast.cancel();
                }
            }, showMillisecond);
    }

}
