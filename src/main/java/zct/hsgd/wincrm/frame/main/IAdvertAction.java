package zct.hsgd.wincrm.frame.main;

/**
 * What an advert view asks of the screen that shows it: the next advert, or leave for the main tab.
 */
public interface IAdvertAction {

    void loadAdvert();

    void jumpMainTab();
}
