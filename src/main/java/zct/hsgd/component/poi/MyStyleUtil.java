package zct.hsgd.component.poi;

public class MyStyleUtil {
}
