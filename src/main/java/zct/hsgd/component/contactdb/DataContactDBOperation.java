package zct.hsgd.component.contactdb;

public class DataContactDBOperation {
}
