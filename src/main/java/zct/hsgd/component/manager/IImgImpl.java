package zct.hsgd.component.manager;

public interface IImgImpl {
}
