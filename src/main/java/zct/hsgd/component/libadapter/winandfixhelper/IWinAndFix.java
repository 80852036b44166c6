package zct.hsgd.component.libadapter.winandfixhelper;

public interface IWinAndFix {
}
