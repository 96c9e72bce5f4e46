// Stand-in for the Didomi consent SDK.
package io.didomi.sdk.exceptions;

public class DidomiNotReadyException extends Exception {
}
