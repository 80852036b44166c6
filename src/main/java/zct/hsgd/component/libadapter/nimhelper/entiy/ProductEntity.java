package zct.hsgd.component.libadapter.nimhelper.entiy;

public class ProductEntity implements android.os.Parcelable {
}
