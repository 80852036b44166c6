package zct.hsgd.component.libadapter.winupgrade;

public interface INeedForceUpgrade {
}
