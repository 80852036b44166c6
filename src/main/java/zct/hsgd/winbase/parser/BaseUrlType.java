package zct.hsgd.winbase.parser;

/**
 * 
 * Description: Kinds of base URL held by the navigation model.
 */
public enum BaseUrlType {
    /**
     * NaviHelper.getBaseUrl falls back to QUERY when a type's URL is empty.
     */
    QUERY,
    
    SMSR,
    
    MESSAGE,
    
    ACT_ADDRESS,
    
    H5_ADDRESS,
    
    SEARCH_ADDRESS,
    
    ADDRESS1,
    
    SERVICE_ADDRESS,
    
    WEB_ADDRESS,
    
    LOGIN
}
