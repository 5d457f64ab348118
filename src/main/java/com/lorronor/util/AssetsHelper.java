package com.lorronor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lorronor.log.Log;

import java.io.InputStream;
import java.util.ArrayList;

public class AssetsHelper {
    /**
     * Decodes every file under the assets folder fileFilter into a Drawable, in the order the
     * asset listing returns them.
     */
    public static ArrayList<Drawable> GetDrawable(Context context, String fileFilter) {
        ArrayList<Drawable> listDrawable = new ArrayList<Drawable>();
        try {
            String[] dire = context.getAssets().list(fileFilter);
            for (String file : dire) {
                InputStream in = context.getAssets().open(fileFilter + "/" + file);
                listDrawable.add(Drawable.createFromStream(in, ""));
                in.close();
            }
        } catch (Exception e) {
            // Any failure ends the loop; drawables decoded before it are still returned.
            Log.e("查找Assets文件夹中的" + fileFilter + "子文件夹下的文件出错", e);
            e.printStackTrace();
        }
        return listDrawable;
    }

}
