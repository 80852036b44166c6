/*
 * Static string helpers: splitting a tip into a bracketed label and the rest, spotting
 * punctuation, pulling number runs out of text, formatting amounts to two decimals, and cutting
 * the navigation query URL down to scheme, host and port.
 */
package zct.hsgd.wincrm.frame.util;

import android.content.Context;
import android.text.TextUtils;

import java.net.URI;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.winlog.WinLog;

public class StrUtils {
	
	public static String[] getStrFromTip(String tip)
	{
		String[] strs = new String[2];
		
		int indexOne = tip.indexOf("[");
		int indexTwo = tip.indexOf("]");
		
		// For a tip like "[New]Order placed" this gives {"New", "Order placed"}; without a "["
		// before a "]", the whole tip goes into strs[1] and strs[0] stays null.
		if(indexOne < indexTwo)
		{
			strs[0] = tip.substring(indexOne + 1,indexTwo);
			strs[1] = tip.substring(indexTwo + 1,tip.length());
		}
		else
		{
			strs[1] = tip;
		}
		
		return strs;
	}

	//判断字符串当中是否有特殊字符串
	public static boolean isHaveSpecialChar(String str){
		Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
		Matcher m = p.matcher(str);
		return m.find();
	}

	/**
	 * 从一个字符串中取出所有数字字符串（包括浮点数）
	 * @param str
	 * @return
     */
	public static String[] getAllFloatFromStr(String str){
		String[] strings = {};
		str = str.trim();
		if (str == null || "".equals(str)) {
			return strings;
		}
		String strRegular = "";// 返回组合后得到字符串
		// Digits and dots are kept, and a comma is added at each non-digit that follows a digit,
		// so "8元3千5" becomes "8,3,5" and splits to {"8", "3", "5"}.
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) >= '0' && str.charAt(i) <= '9'
					|| str.charAt(i) =='.') {
				strRegular = strRegular + str.charAt(i);// 把提取到的存入到返回字符串对象
			} else if (i > 0
					&& str.charAt(i - 1) >= '0'
					&& str.charAt(i - 1) <= '9') {
				strRegular = strRegular + ",";// 以","分隔_8元_3千5
			}
		}
		if (!TextUtils.isEmpty(strRegular)) {
			strings = strRegular.split(",");
		}
		return strings;
	}
	/**
     * 保留两位小数
	 * @param str
	 * @return
	 */
	public static String get2Double(String str){
		DecimalFormat df = new DecimalFormat("0.00");
		String returnStr="";
		if(!TextUtils.isEmpty(str)){
			if(str.startsWith("¥")){
				String amount = str.substring(1);
				amount= df.format(amount !=null ? Double.valueOf(amount) : 0D);
				returnStr = "¥" + amount;
			}
			else if(str.startsWith("-¥")){
				String amount = str.substring(2);
				amount= df.format(amount !=null ? Double.valueOf(amount) : 0D);
				returnStr = "-¥" + amount;
			}
			else if(str.startsWith("-")){
				String amount = str.substring(1);
				amount= df.format(amount !=null ? Double.valueOf(amount) : 0D);
				returnStr = "-" + amount;
			}
			else{
				returnStr= df.format(Double.valueOf(str));
			}

		}
		return returnStr;
	}
	public static String getHostUrl(Context context){
		NaviHelper naviHelper = NaviHelper.getInstance(context);
		try {
			//设置请求的路径，只保留协议、主机和端口
			URI uri = new URI( naviHelper.getQueryUrl() );
			String scheme = uri.getScheme();
			String host =   uri.getHost();
			int port = uri.getPort();
			// Path, query and fragment are passed as null so only scheme, host and port remain; a
			// port of -1, meaning none was given, is left out of the result.
			URI host_new = new URI( scheme, null, host, port, null, null, null );
			return String.valueOf(host_new);
		} catch (Exception e) {
			WinLog.e(e);
			return "";
		}
	}
	
}
