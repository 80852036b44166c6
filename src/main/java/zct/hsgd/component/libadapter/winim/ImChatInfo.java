package zct.hsgd.component.libadapter.winim;

public class ImChatInfo {
}
