package zct.hsgd.component.libadapter.wincdn;

public interface ICdn {
}
