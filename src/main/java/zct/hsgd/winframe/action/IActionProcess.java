package zct.hsgd.winframe.action;

import zct.hsgd.winbase.parser.model.ActionItemModel;

/**
 * Runs one strategy action (302) of a given type. The processors live in action.items and are
 * found by name: Action&lt;type&gt;Process or G&lt;type&gt;ActionProcess.
 */
public interface IActionProcess {

    /**
     * @param actionType the action's type (protocol number)
     * @param actionItem the action
     * @param extras     the alarm type it was scheduled with (Integer: 0 get, 1 post, 2 action)
     * @return true when this processor handled the type
     */
    boolean processAction(int actionType, ActionItemModel actionItem, Object extras);
}
