package com.iflytek.eclass.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 班级圈附件的公共方法
 */
public class GroupUtil {
    // 带音频的图片: 音频参数 (AudioPlayView.initData(String) 读的 JSON)
    public static final String EXTRA_AUDIO_PARAMS = "audio_params";

    /**
     * 浏览带音频的图片: 交给系统查看 urls[position], 音频参数随 Intent 带上。
     * 缩略图和它的宽高是应用内浏览器做放大动画用的, 系统查看器用不到。
     */
    public static void audioImageBrowers(Context context, int position, String[] urls, String audioParams,
            String[] thumbImageUrls, int[] thumbImageWidths, int[] thumbImageHeights) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(urls[position]), "image/*");
        intent.putExtra(EXTRA_AUDIO_PARAMS, audioParams);
        context.startActivity(intent);
    }
}
