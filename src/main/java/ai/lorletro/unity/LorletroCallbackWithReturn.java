package ai.lorletro.unity;

/**
 * Like LorletroCallback, but Invoke returns a string result.
 */
public interface LorletroCallbackWithReturn {
    String Invoke(String args);
}
