package zct.hsgd.component.libadapter.winrelyapp;

public interface IRelyCheck {
}
