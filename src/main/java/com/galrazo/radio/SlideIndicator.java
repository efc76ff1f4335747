/*
 * Positions and animates a tab indicator image under two, three or four equal tabs. The
 * constructor measures the indicator bitmap and the display width less 20dp. It centres the image
 * in the first tab by an image-matrix offset. The slide methods then move it with 200 ms translate
 * animations between tab positions one tab width apart. currentPosition records the tab last moved
 * to, and each animation starts from that tab's offset.
 */
package com.galrazo.radio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.galrazo.cn.weibo.DensityUtil;

// 滑动移动指标工具类
public class SlideIndicator {
	private ImageView slider; // 动画图片指标
	private Activity activity;
	private float itemWidth; // 动画图片宽度
	private float availableWidth; // 屏幕可用宽度
	private float offset; // 移动偏移量
	/**
	 * Index of the tab the indicator last moved to; it starts at 0 to match the initial matrix
	 * placement.
	 */
	private int currentPosition = 0;

	/**
	 * @param activity 当前Activity
	 * @param sliderId 动画指标ID
	 */
	public SlideIndicator(Activity activity, int sliderId, int imageId, int count)
	{
		this.activity = activity;
		initLayout(sliderId, imageId, count);
	}

	private void initLayout(int sliderId, int imageId, int count)
	{
		slider = (ImageView) activity.findViewById(sliderId);
		
		Bitmap sliderImage = BitmapFactory.decodeResource(activity.getResources(), imageId);

		itemWidth = sliderImage.getWidth();

		WindowManager wm = activity.getWindowManager();
		// Horizontal space for the tabs: the display width minus 20dp, converted to pixels by
		// DensityUtil.
		availableWidth = wm.getDefaultDisplay().getWidth() - DensityUtil.dipToPx(activity, 20.0F);
		// Margin that centres the indicator in one tab; for example 700 px available, 2 tabs and a
		// 150 px image give (350 - 150) / 2 = 100.
		offset = (availableWidth / count - itemWidth) / 2;
		Matrix matrix = new Matrix();
		// Shifting the image matrix places the indicator over the first tab without moving the
		// view, so translations below are measured from 0 at tab 0.
		matrix.postTranslate(offset, 0);
		slider.setImageMatrix(matrix);
	}

	/**
	 * 两个图标标签时移动
	 * @param selectedPosition 指标所移动位置
	 */
	public void slideTwoTabs(int selectedPosition)
	{
		Animation animation = null;
		// Distance between neighbouring tabs is one image width plus the margin on each side,
		// which is one tab width; with the numbers above, 150 + 200 = 350.
		float itemOffset = itemWidth + (offset * 2);
		switch (selectedPosition)
		{
			case 0:
				if (currentPosition == 1)
				{
					animation = new TranslateAnimation(itemOffset, 0, 0, 0);
				}
				break;
			case 1:
				if (currentPosition == 0)
				{
					animation = new TranslateAnimation(0, itemOffset, 0, 0);
				}
				break;
		}
		// No animation is built when the target equals the current tab or lies outside 0 and 1,
		// and currentPosition then stays unchanged.
		if (animation == null)
		{
			return;
		}
		currentPosition = selectedPosition;
		// setFillAfter keeps the view at the end offset. The next animation starts from the offset
		// of currentPosition, not from where the view was last drawn, so currentPosition must be
		// updated before this.
		animation.setFillAfter(true);
		animation.setDuration(200);
		slider.startAnimation(animation);
	}

	/**
	 * 三个图标标签时移动
	 * @param selectedPosition 指标所移动位置
	 */
	public void slideThreeTabs(int selectedPosition)
	{
		Animation animation = null;
		float itemOffset = itemWidth + (offset * 2);
		// Tab 2 sits two tab widths from tab 0, and from/to values are absolute offsets from tab
		// 0; for example, moving from 2 to 1 runs from itemDoubleOffset to itemOffset.
		float itemDoubleOffset = itemOffset * 2;
		switch (selectedPosition)
		{
			case 0:
				if (currentPosition == 1)
				{
					animation = new TranslateAnimation(itemOffset, 0, 0, 0);
				}
				else if (currentPosition == 2)
				{
					animation = new TranslateAnimation(itemDoubleOffset, 0, 0, 0);
				}
				break;
			case 1:
				if (currentPosition == 0)
				{
					animation = new TranslateAnimation(0, itemOffset, 0, 0);
				}
				else if (currentPosition == 2)
				{
					animation = new TranslateAnimation(itemDoubleOffset, itemOffset, 0, 0);
				}
				break;
			case 2:
				if (currentPosition == 0)
				{
					animation = new TranslateAnimation(0, itemDoubleOffset, 0, 0);
				}
				else if (currentPosition == 1)
				{
					animation = new TranslateAnimation(itemOffset, itemDoubleOffset, 0, 0);
				}
				break;
		}
		// Returns without a change when the target equals the current tab or lies outside 0 to 2.
		if (animation == null)
		{
			return;
		}
		currentPosition = selectedPosition;
		animation.setFillAfter(true);
		animation.setDuration(200);
		slider.startAnimation(animation);
	}
	
	/**
	 * 四个图标标签时移动
	 * @param selectedPosition 指标所移动位置
	 */
	public void slideFourTabs(int selectedPosition)
	{
		Animation animation = null;
		float itemOffset = itemWidth + (offset * 2);
		float itemDoubleOffset = itemOffset * 2;
		// Tab 3 sits three tab widths from tab 0, and each of the twelve pairs of distinct tabs
		// gets an animation between their absolute offsets.
		float itemTripleOffset = itemOffset * 3;
		switch (selectedPosition)
		{
			case 0:
				if (currentPosition == 1)
				{
					animation = new TranslateAnimation(itemOffset, 0, 0, 0);
				}
				else if (currentPosition == 2)
				{
					animation = new TranslateAnimation(itemDoubleOffset, 0, 0, 0);
				}
				else if (currentPosition == 3)
				{
					animation = new TranslateAnimation(itemTripleOffset, 0, 0, 0);
				}
				break;
			case 1:
				if (currentPosition == 0)
				{
					animation = new TranslateAnimation(0, itemOffset, 0, 0);
				}
				else if (currentPosition == 2)
				{
					animation = new TranslateAnimation(itemDoubleOffset, itemOffset, 0, 0);
				}
				else if (currentPosition == 3)
				{
					animation = new TranslateAnimation(itemTripleOffset, itemOffset, 0, 0);
				}
				break;
			case 2:
				if (currentPosition == 0)
				{
					animation = new TranslateAnimation(0, itemDoubleOffset, 0, 0);
				}
				else if (currentPosition == 1)
				{
					animation = new TranslateAnimation(itemOffset, itemDoubleOffset, 0, 0);
				}
				else if (currentPosition == 3)
				{
					animation = new TranslateAnimation(itemTripleOffset, itemDoubleOffset, 0, 0);
				}
				break;
			case 3:
				if (currentPosition == 0)
				{
					animation = new TranslateAnimation(0, itemTripleOffset, 0, 0);
				}
				else if (currentPosition == 1)
				{
					animation = new TranslateAnimation(itemOffset, itemTripleOffset, 0, 0);
				}
				else if (currentPosition == 2)
				{
					animation = new TranslateAnimation(itemDoubleOffset, itemTripleOffset, 0, 0);
				}
				break;
		}
		// Returns without a change when the target equals the current tab or lies outside 0 to 3.
		if (animation == null)
		{
			return;
		}
		currentPosition = selectedPosition;
		animation.setFillAfter(true);
		animation.setDuration(200);
		slider.startAnimation(animation);
	}
}
