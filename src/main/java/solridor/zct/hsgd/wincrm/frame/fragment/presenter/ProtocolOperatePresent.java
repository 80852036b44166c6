/*
 * Asks the server for a status and a URL for a given operation type and hands them to the caller's
 * control object. Each call builds its own HuiTvManager and an anonymous callback bound to the
 * passed control, so results go to that control rather than to a stored view.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IProtocolControl;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.OperateByTypeProtocol;
import zct.hsgd.component.protocol.huitv.model.OperateByTypePojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

/**
 * 协议-根据类型请求操作
 */
public class ProtocolOperatePresent extends WRPBasePresenter
{
    public static final int OPERATETYPE = 0;
    public static final int OPERATETYPE_OP = 1 ;

    public ProtocolOperatePresent(IShareWinWeakReferenceHelper args)
    {
        super(args);
    }

    /**
     * 根据类型请求操作状态和地址
     */
    public void requestSearchBrandList(int operateType,IProtocolControl control) {
        HuiTvManager manager = new HuiTvManager();

        OperateByTypeProtocol.RequestPara params = new  OperateByTypeProtocol.RequestPara();
        params.operateType = operateType;

        // The callback is passed to the manager directly, without getWRP wrapping, and holds on to
        // control until it runs.
        manager.protocolOperateByType(params, new IProtocolCallback<OperateByTypePojo>()
        {
            @Override
            public void onSuccessful(ResponseData<OperateByTypePojo> responseData)
            {
                // A null response results in no call on control at all.
                if ( responseData != null )
                {
                    OperateByTypePojo pojo = responseData.getData();
                    int status = pojo.getStatus();
                    String url = pojo.getUrl();
                    // A null control is allowed; the status and URL are then dropped.
                    if ( control != null )
                        control.onSuccess(status,url);
                }

            }

            @Override
            public void onFailure(ResponseData responseData)
            {
                // Failures are also skipped silently when control is null.
                if ( control != null )
                    control.onError(responseData.getSubMessage());
            }

            @Override
            public void onDone() {
            }
        });
    }
}
