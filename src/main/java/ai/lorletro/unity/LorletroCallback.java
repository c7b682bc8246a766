/*
 * String callback that the bridge invokes; NO_ARG marks calls with no data.
 */
package ai.lorletro.unity;

public interface LorletroCallback {
    String NO_ARG = "";
    void Invoke(String arg);
}
