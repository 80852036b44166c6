/*
 * Declines every action: processAction ignores all its arguments and returns false whatever type
 * it is given.
 */
package zct.hsgd.winframe.action.items;

import zct.hsgd.winbase.parser.model.ActionItemModel;
import zct.hsgd.winframe.action.IActionProcess;

public class Action303Process implements IActionProcess {

    @Override
    public boolean processAction(int actionType, ActionItemModel actionItem, Object extras) {

        return false;
    }
}
