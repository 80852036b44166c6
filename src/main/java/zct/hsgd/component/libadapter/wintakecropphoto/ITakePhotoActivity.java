package zct.hsgd.component.libadapter.wintakecropphoto;

public interface ITakePhotoActivity {
}
