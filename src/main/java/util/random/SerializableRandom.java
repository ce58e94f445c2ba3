/*
 * A RandomFactory that is marked Serializable and adds no members.
 */
package util.random;

import java.io.Serializable;

public final class SerializableRandom extends RandomFactory implements Serializable {
}
