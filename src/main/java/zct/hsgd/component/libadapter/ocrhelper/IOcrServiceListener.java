package zct.hsgd.component.libadapter.ocrhelper;

public interface IOcrServiceListener {
}
