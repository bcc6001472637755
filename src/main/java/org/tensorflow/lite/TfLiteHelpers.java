/*
 * Stateless static helpers used across the package. They give element byte sizes and names for
 * tensor data-type codes, and convert between names and int codes for runtime, render and
 * transparency modes and JSON token kinds. They also build strings and read-only map copies,
 * release resources by type, and send failure records to EventSink. byteSize uses dataTypeName for
 * its error text, and each mode name method inverts the matching code method.
 */
package org.tensorflow.lite;

import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import encoding.EventEncoder;

import events.EventRecord;
import events.EventSink;

import kotlin.ResultKt;

import u.EnumCodes;

public abstract class TfLiteHelpers {

    // Byte size of one element of the given data type; -1 where no fixed size applies.
    public static final int byteSize(int dataType) {
        // The switch works on the ordinal that EnumCodes.ordinal returns for the code, not on the
        // code itself.
        switch (EnumCodes.ordinal(dataType)) {
            case 0:
            case 1: return 4;

            case 2:
            case 7: return 1;

            case 3: return 8;

            case 4:
            case 5: return -1;

            case 6: return 2;

            default:
                // Any ordinal outside 0..7 ends here, and the message names the raw code through
                // dataTypeName.
                throw new IllegalArgumentException(
                    "DataType error: DataType " + dataTypeName(dataType) + " is not supported yet");
        }
    }

    public static int hashStep(int value, int seed, int multiplier) {
        // Integer.hashCode of an int is the int itself, so hashStep(3, 1, 31) = (3 + 1) * 31 = 124.
        // Overflow wraps silently.
        return (Integer.hashCode(value) + seed) * multiplier;
    }

    public static String concat(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    /**
     * Writes into the caller's builder, so the builder keeps the appended text after the call;
     * e.g. a builder holding "n=" with 5 and ";" returns "n=5;".
     */
    public static String appendAndClose(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendAndClose(StringBuilder builder, List list, char terminator) {
        builder.append(list);
        builder.append(terminator);
        return builder.toString();
    }

    /**
     * Returns the builder open for more appends; builderOf(5, "a", "b") holds "a5b".
     */
    public static StringBuilder builderOf(int value, String first, String second) {
        return new StringBuilder(first).append(value).append(second);
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static Map unmodifiableCopy(HashMap map) {
        // Copying first keeps later changes to the source map out of the read-only view; the copy
        // is shallow, so the values are shared.
        return Collections.unmodifiableMap(new HashMap(map));
    }

    // Releases the resource in the way its type requires.
    public static void closeResource(AutoCloseable closeable) throws Exception {
        // A null argument fails every instanceof test and ends in IllegalArgumentException.
        if (closeable instanceof AutoCloseable) {
            closeable.close();
        } else if (closeable instanceof ExecutorService) {
            ExecutorService executor = (ExecutorService) closeable;
            // The common pool is shared by the whole process, so it is left running.
            if (executor == ForkJoinPool.commonPool()) {
                return;
            }
            boolean terminated = executor.isTerminated();
            if (!terminated) {
                executor.shutdown();
                boolean interrupted = false;
                // Waits in day-long rounds until termination. The first interrupt escalates to
                // shutdownNow, later interrupts are absorbed, and waiting goes on either way.
                while (!terminated) {
                    try {
                        terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException ex) {
                        if (!interrupted) {
                            executor.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    // Restores the interrupt status the loop absorbed, so the caller can still see
                    // it.
                    Thread.currentThread().interrupt();
                }
            }
        } else if (closeable instanceof TypedArray) {
            TypedArray array = (TypedArray) closeable;
            array.recycle();
        } else if (closeable instanceof MediaMetadataRetriever) {
            MediaMetadataRetriever retriever = (MediaMetadataRetriever) closeable;
            retriever.release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static void sendError(Object listener, String errorCode, String errorMessage, String errorDetails, String module) {
        // Same as sendFailure, with the record built from errorCode, errorMessage and errorDetails.
        EventSink.send(module, listener, EventEncoder.encode(ResultKt.createFailure(new EventRecord(errorCode, errorMessage, errorDetails))));
    }

    /**
     * Builds a failure result from the three fields and drops it; unlike sendError, nothing is
     * encoded or sent.
     */
    public static void createFailure(String errorCode, String errorMessage, String errorDetails) {
        ResultKt.createFailure(new EventRecord(errorCode, errorMessage, errorDetails));
    }

    public static void sendFailure(EventRecord record, String module, Object listener) {
        // Wraps the record as a failure result, encodes it, and hands it to EventSink together
        // with the module and listener.
        EventSink.send(module, listener, EventEncoder.encode(ResultKt.createFailure(record)));
    }

    public static String runtimeName(int value) {
        // Maps 1, 2 and 3 to names; throw null makes any other value raise NullPointerException.
        if (value != 1) {
            if (value != 2) {
                if (value != 3) {
                    throw null;
                }
                return "PREFER_SYSTEM_OVER_APPLICATION";
            }
            return "FROM_SYSTEM_ONLY";
        }
        return "FROM_APPLICATION_ONLY";
    }

    /**
     * Inverse of renderModeCode: 1 surface, 2 texture, 3 image. Other codes throw NullPointerException.
     */
    public static String renderModeName(int value) {
        if (value != 1) {
            if (value != 2) {
                if (value != 3) {
                    throw null;
                }
                return "image";
            }
            return "texture";
        }
        return "surface";
    }

    /**
     * Inverse of transparencyModeCode: 1 opaque, 2 transparent.
     */
    public static String transparencyModeName(int value) {
        if (value != 1) {
            if (value != 2) {
                // Codes other than 1 and 2 raise NullPointerException through throw null.
                throw null;
            }
            return "transparent";
        }
        return "opaque";
    }

    public static String dataTypeName(int value) {
        // Codes outside 1..8 give the text "null", not a null reference, so the error message of byteSize
        // never fails.
        switch (value) {
            case 1: return "FLOAT32";
            case 2: return "INT32";
            case 3: return "UINT8";
            case 4: return "INT64";
            case 5: return "STRING";
            case 6: return "BOOL";
            case 7: return "INT16";
            case 8: return "INT8";
            default: return "null";
        }
    }

    public static String jsonTokenName(int value) {
        // Codes 1..10 give token names in this fixed order; other codes give the text "null", as
        // in dataTypeName.
        switch (value) {
            case 1: return "BEGIN_ARRAY";
            case 2: return "END_ARRAY";
            case 3: return "BEGIN_OBJECT";
            case 4: return "END_OBJECT";
            case 5: return "NAME";
            case 6: return "STRING";
            case 7: return "NUMBER";
            case 8: return "BOOLEAN";
            case 9: return "NULL";
            case 10: return "END_DOCUMENT";
            default: return "null";
        }
    }

    public static int renderModeCode(String name) {
        // Null fails here with a message instead of failing later inside equals.
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        // Matching is exact and case-sensitive; e.g. "Surface" throws IllegalArgumentException
        // with the name appended to the message.
        if (name.equals("surface")) {
            return 1;
        } else if (name.equals("texture")) {
            return 2;
        } else if (name.equals("image")) {
            return 3;
        } else {
            throw new IllegalArgumentException(
                "No enum constant io.flutter.embedding.android.RenderMode.".concat(name));
        }
    }

    public static int transparencyModeCode(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        // Round trip with transparencyModeName: "transparent" gives 2, and transparencyModeName(2)
        // gives "transparent" again.
        if (name.equals("opaque")) {
            return 1;
        } else if (name.equals("transparent")) {
            return 2;
        } else {
            throw new IllegalArgumentException(
                "No enum constant io.flutter.embedding.android.TransparencyMode.".concat(name));
        }
    }
}
