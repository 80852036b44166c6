package zct.hsgd.component.common;

public class WinResContent {
}
