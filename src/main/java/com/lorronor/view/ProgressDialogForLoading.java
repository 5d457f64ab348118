/*
 * Loading dialog whose progress indicator is a frame animation and whose text is the message given
 * to the constructor. The constructor only stores the message, because the views exist only after
 * onCreate inflates the layout. initData then starts the animation and shows the text. setContent
 * writes to message_tv, so it needs the dialog to have been created first.
 */
package com.lorronor.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnetia.pub.R;

/// <summary>
/// 重写ProgressDialog的进度条对话框
///  1、添加帧动画进度条；
/// </summary>
public class ProgressDialogForLoading extends ProgressDialog
{
    // 提示文字
    private String message;
    // 提示文字组件
    private TextView message_tv;
    // 进度条图像
    private ImageView image_iv;
    // 进度条动画
    private AnimationDrawable mAnimation;

    // 构造方法
    public ProgressDialogForLoading(Context context, String message)
    {
        super(context);
        // Held until initData, since message_tv does not exist yet.
        this.message = message;
        // 设置点击外部是否取消
        super.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.view_progressdialogforloading);

        message_tv = (TextView) findViewById(R.id.view_progressdialogforloading_message_tv);
        image_iv = (ImageView) findViewById(R.id.view_progressdialogforloading_loading_lv);
        initData();
    }

    // 初始化提示文字内容
    private void initData()
    {
        // 初始化Frame动画
        image_iv.setBackgroundResource(R.anim.view_progressdialogforloading_frame);

        // The background set just above from the animation resource is an AnimationDrawable, so
        // the cast is needed before start can be called.
        mAnimation = (AnimationDrawable) image_iv.getBackground();

        // 待视图就绪后再启动进度条动画
        image_iv.post(new Runnable()
        {
            @Override
            public void run()
            {
                mAnimation.start();
            }
        });

        if (this.message != null && this.message != "")
        {
            this.message_tv.setText(this.message);
        }
    }

    // 设置提示信息
    public void setContent(String content)
    {
        if (content != null && content != "")
        {
            // message_tv is assigned only in onCreate; called before that, it is still null.
            this.message_tv.setText(content);
        }
    }

}
