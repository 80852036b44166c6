/*
 * Picks the display text of a resource, namely its center title, action name or right title. When
 * the device language is not Chinese, each method uses the matching name from the resource's long
 * description instead, provided that name is non-empty.
 */
package zct.hsgd.component.resmgr.utils;

import android.text.TextUtils;

import java.util.Locale;

import zct.hsgd.component.resmgr.object.ResourceObject;

public class UtilsGetResTitleOrActionName {
	/**
	 * 获取资源名称
	 */
	public static String getTitleText(ResourceObject resourceObj) {
		String titleText = resourceObj.getTitle().getCenterTitle();
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();

		// Only the language code is compared, so every Chinese locale, whatever its region, keeps
		// the default text. For "en", a non-empty titleName replaces it, while a null or empty one
		// falls back to the center title.
		if (!Locale.CHINESE.getLanguage().equals(language)) {
			if (resourceObj.getResLongDesc() != null) {
				String titleName = resourceObj.getResLongDesc().getTitleName();
				if (!TextUtils.isEmpty(titleName)) {
					titleText = titleName;
				}
			}
		}
		return titleText;
	}

	/**
	 * 获取动作名称
	 */
	public static String getActionText(ResourceObject resourceObj) {
		String actionText = resourceObj.getAction().getName();
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		if (!Locale.CHINESE.getLanguage().equals(language)) {
			if (resourceObj.getResLongDesc() != null) {
				String actionName = resourceObj.getResLongDesc().getActionName();
				if (!TextUtils.isEmpty(actionName)) {
					actionText = actionName;
				}
			}
		}
		return actionText;
	}

	/**
	 * 获取右边title
	 */
	public static String getRinghtText(ResourceObject resourceObj) {
		String rightTitle = resourceObj.getTitle().getRightTitle();
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		if (!Locale.CHINESE.getLanguage().equals(language)) {
			if (resourceObj.getResLongDesc() != null) {
				String rightName = resourceObj.getResLongDesc().getRightName();
				if (!TextUtils.isEmpty(rightName)) {
					rightTitle = rightName;
				}
			}
		}
		return rightTitle;
	}
}
