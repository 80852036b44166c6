package zct.hsgd.component.audio;

/**
 * Events of MusicPlayer for the music at the given position.
 */
public interface IPlayerEventListener {

    void onPlayerStart(int position);

    void onPlayerPause(int position);

    void onCompletion(int position);
}
