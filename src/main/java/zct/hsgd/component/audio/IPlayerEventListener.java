package zct.hsgd.component.audio;

public interface IPlayerEventListener {
}
