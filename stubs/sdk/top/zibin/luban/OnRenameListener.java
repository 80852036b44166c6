// Small replacement for the Luban image compression library (see Luban): names the output file.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
