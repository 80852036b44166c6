/*
 * Static predicates that report which app variant is running. They use two sources, read fresh on
 * every call: the group string from WinBase and the application package name. Group checks compare
 * for exact equality, while package checks mostly test a prefix. isSolridor and
 * isWinretailzctdealer accept either source.
 */
package zct.hsgd.winbase;

public class Project {
	/**
	 * Prefixes that isI18nWinretail, isMacWinretail and isCafeWinretail match against the start of
	 * the package name.
	 */
	public static final String WINRETAIL_I18N    	= "i18n";
	public static final String WINRETAIL_MAC     	= "mac";
	public static final String WINRETAIL_CAFE    	= "cafe";
	
	public static final String WINRETAIL_DST     	= "dst";
	public static final String WINRETAIL_COD     	= "cod";
	
	/**
	 * Each of these is compared with the group string, and the same literal text is also searched
	 * for anywhere in the package name by isSolridor and isWinretailzctdealer.
	 */
	public static final String WINRETAIL_ZCT_DEALER	= "winretailzctdealer";
	public static final String WINRETAIL_ZCT_SALER	= "solridor";
	
	public static final String WINRETAIL_VTC		= "vtc";
	
	
	/**
	 * Full group names compared for equality with the group string; WINRETAIL, WINRETAILPST,
	 * WINRETAILDST, WINRETAILCOD and WINRETAILVTC also serve as package-name prefixes.
	 */
	public static final String WINRETAIL				= "winretail";
	public static final String WINRETAILRB				= "winretailrb";
	public static final String WINRETAILEXPRESS			= "winretailexpress";
	public static final String WINRETAILSR				= "winretailsr";
	public static final String WINRETAILDEALER			= "winretaildealer";
	public static final String WINRETAILDST             = "winretaildst";
	public static final String WINRETAILCOD             = "winretailcod";
	public static final String WINRETAILSALER			= "winretailsaler";
	public static final String WINRETAILPST				= "winretailpst";
	public static final String WINRETAILVTC				= "winretailvtc";
	public static final String WINRETAILBRAND			= "winretailbrand";
	/**
	 * Nothing is cached, so every group-based predicate reflects whatever WinBase returns at the
	 * moment of the call.
	 */
	private static String getGroupName() {
		return WinBase.getGroupString();
	}
	
	public static boolean isWinretailsaler() {
        return WINRETAILSALER.equals(getGroupName());
	}
	
	public static boolean isSolridor() {
	    // Uses contains, not startsWith. Any package name holding "solridor" anywhere is
	    // true, whatever the group says.
	    if(WinBase.getApplicationContext().getPackageName().contains("solridor")){
	        return true;
	    }else{
		return WINRETAIL_ZCT_SALER.equals(getGroupName());
	    }
	}
	
	/**
	 * Same two-source test as isSolridor: a package name containing the dealer text is enough,
	 * otherwise the group must equal it exactly.
	 */
	public static boolean isWinretailzctdealer() {
	    if(WinBase.getApplicationContext().getPackageName().contains("winretailzctdealer")){
	        return true;
	    }else{
	        return WINRETAIL_ZCT_DEALER.equals(getGroupName());
	    }
		
	}
	
	public static boolean isWinretaildealer() {
        return WINRETAILDEALER.equals(getGroupName());
	}
	
	public static boolean isWinretailsr() {
        return WINRETAILSR.equals(getGroupName());
	}
	
	public static boolean isWinretailexpress() {
	    return WINRETAILEXPRESS.equals(getGroupName());
	}
	
	public static boolean isWinretailRb() {
	    return WINRETAILRB.equals(getGroupName());
	}
	
	public static boolean isWinretailbrand() {
	    return WINRETAILBRAND.equals(getGroupName());
	}
	
	/**
	 * Prefix test on the package name only, so any package starting with "winretail" matches,
	 * including the pst, dst, cod and vtc packages; the group is not consulted.
	 */
	public static boolean isWinretail(){
		return WinBase.getApplicationContext().getPackageName().startsWith(WINRETAIL);
	}
	
	/**
	 * True when the group is dealer, dst, pst, cod or vtc. Each alternative reads the group again,
	 * up to five reads, and evaluation stops at the first match.
	 */
	public static boolean isWinretailD() {
	    
	    return (WINRETAILDEALER.equals(getGroupName())|| WINRETAILDST.equals(getGroupName())|| WINRETAILPST
		        .equals(getGroupName())|| WINRETAILCOD
		        .equals(getGroupName())||WINRETAILVTC.equals(getGroupName()));
	}
	
	
	public static boolean isMacWinretail() {
		return WinBase.getApplicationContext().getPackageName().startsWith(WINRETAIL_MAC);
	}
	
	public static boolean isCafeWinretail() {
		return WinBase.getApplicationContext().getPackageName().startsWith(WINRETAIL_CAFE);
	}
	
	public static boolean isI18nWinretail() {
	    return WinBase.getApplicationContext().getPackageName().startsWith(WINRETAIL_I18N);
	}
	
	/**
	 * isPst, isDst, isCod and isVtc test the package prefix, while isWinretailD tests the group,
	 * so the two kinds of check can disagree.
	 */
	public static boolean isPst(){
	    return WinBase.getApplicationContext().getPackageName().startsWith(WINRETAILPST);
	}
	
	public static boolean isDst(){
        return WinBase.getApplicationContext().getPackageName().startsWith(WINRETAILDST);
    }
	
	public static boolean isCod(){
        return WinBase.getApplicationContext().getPackageName().startsWith(WINRETAILCOD);
    }
	
	public static boolean isVtc(){
	    return WinBase.getApplicationContext().getPackageName().startsWith(WINRETAILVTC);
	}
}
