package zct.hsgd.component.xmlparser;

public class FcFvXMLManager {
}
