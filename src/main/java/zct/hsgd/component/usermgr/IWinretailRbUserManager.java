package zct.hsgd.component.usermgr;

public interface IWinretailRbUserManager {
}
