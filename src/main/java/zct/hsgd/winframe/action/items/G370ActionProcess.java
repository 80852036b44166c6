/*
 * Answers an action by looking up a class by name at run time, calling its static no-argument
 * queryMessage method and returning that Boolean result; action type, item and extras are not
 * used.
 */
package zct.hsgd.winframe.action.items;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import zct.hsgd.winbase.parser.model.ActionItemModel;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winframe.action.IActionProcess;

public class G370ActionProcess implements IActionProcess {

    @Override
    public boolean processAction(int actionType, ActionItemModel actionItem, Object extras) {

        WinLog.t();

        boolean result = false;

        try {
            // Looked up by reflection so the push component stays optional
            Class<?> clazz = Class.forName("zct.hsgd.component.pushmessagemanager.PushMsgClickTraceNumber");

            Method method = clazz.getMethod("queryMessage");

            // A null receiver is passed because the method is invoked as static, and the returned
            // object is unboxed to the boolean result.
            result = (Boolean) method.invoke(null);

        } catch (ClassNotFoundException e) {
            // Each reflective failure (class or method absent, access refused, or the call itself
            // throwing) is only logged, so the method then returns false.
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }

        return result;
    }
}
