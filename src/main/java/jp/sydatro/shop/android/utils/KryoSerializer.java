/*
 * Converts an object to Base64 text with Kryo and back. Each call builds a fresh Kryo, so no state
 * is shared between calls. writeObject stores no class name, so deserialize must be given the same
 * class that was written.
 */
package jp.sydatro.shop.android.utils;

import android.util.Base64;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class KryoSerializer {

    public static String serialize(Object object) {
        Kryo kryo = new Kryo();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Output output = new Output(baos) ;
        try {
            kryo.writeObject(output, object);
        } finally {
            // Closing the Output flushes its buffer into baos; without this, toByteArray would
            // miss the buffered bytes.
            output.close();
        }
        // Base64.DEFAULT adds line breaks, and decode with the same flag accepts them.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    public static <T> T deserialize(String data, Class<T> type) {
        T obj;
        // Input that CommonUtils.isEmpty accepts yields null without touching Kryo.
        if (CommonUtils.isEmpty(data)) {
            obj = null;
        } else {
            Kryo kryo = new Kryo();
            Input input = new Input(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            try {
                obj = kryo.readObject(input, type);
            } finally {
                input.close();
            }
        }

        return obj;
    }

}
