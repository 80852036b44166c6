/*
 * Creates chat library helpers through a constructor resolved once by class name.
 */
package zct.hsgd.component.libadapter.winim;

import java.lang.reflect.Constructor;

import zct.hsgd.winbase.winlog.WinLog;

public class WinChatParserHelper {


    private static String clsName="zct.hsgd.wincrm.WinImHelper";


    private static Class<?> cls;
    private static Constructor constructor;


    static {
        try {
            cls=Class.forName(clsName);
            constructor=cls.getConstructor();
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        }


    }

    /**
     * Returns a new instance per call, or null after logging when the constructor is missing or
     * construction throws, so callers must null-check.
     */
    public static synchronized IWinChatIF getWinChatLibHelper(){
     if(constructor!=null){
         try {
            return (IWinChatIF) constructor.newInstance();
         } catch (Exception e) {
             WinLog.e(e);
         }
     }
   return null;
    }



}
