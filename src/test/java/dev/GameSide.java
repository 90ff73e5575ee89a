package dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;

import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.UnityAgent;

import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The game's side of the start runner (the Unity engine is not here): what the command line gives
 * goes to the app the way the engine's native side sends it, through
 * com.ew.unity.android.GameUtils. Screens prints what the app sends back to the game (the
 * UnityPlayer stand-in records it).
 * <ul>
 * <li>{@code id,arg,payload}: a game message; the payload goes as text (none when empty), or as
 * native data when it starts with {@code native:}.</li>
 * <li>{@code call:F,,payload}, {@code return:F,,payload}, {@code callback:F,,payload}: agent call F
 * (GameUtils.nAj, nAk, nAl) with the payload as native data: plain text is one string, or
 * {@code native:} items.</li>
 * <li>{@code started}: the game has started (nAb); {@code home:T}: the game returns home (nAg).</li>
 * <li>{@code volume:N}: the player changes the music volume by N steps (the system's broadcast).</li>
 * <li>{@code proxy:M,,payload}: the game's direct call M on UnityAgent.getInstance().coreProxy() (the
 * engine makes these by JNI): the current activity, then the payload as a String or as a boolean
 * ({@code true}, {@code 1} or {@code dp}); a value it returns prints as "return".</li>
 * </ul>
 * Native data items are separated by '|', each a type letter and a value: {@code z:1} boolean,
 * {@code b:} byte, {@code h:} short, {@code i:} int, {@code l:} long, {@code f:} float,
 * {@code d:} double, {@code s:text} string, {@code n} a null string.
 */
public final class GameSide {
    private static long nextCallback = 1;

    private GameSide() {
    }

    public static void send(Activity current, String target, int arg, String payload) throws ReflectiveOperationException {
        String[] what = target.split(":", 2);
        int number = what.length > 1 && !what[0].equals("proxy") ? Integer.parseInt(what[1].trim()) : 0;
        switch (what[0]) {
            case "call":
                engine("nAj", new Class<?>[]{int.class, long.class}, number, nativeData(payload));
                break;
            case "return":
                long result = (long) engine("nAk", new Class<?>[]{int.class, long.class}, number, nativeData(payload));
                System.out.println("=== app -> game: return " + number + " " + describe(result));
                break;
            case "callback":
                engine("nAl", new Class<?>[]{int.class, long.class, long.class}, number, nextCallback++, nativeData(payload));
                break;
            case "volume":
                // not the game: the player presses a volume key, the system changes the music volume
                AudioManager audio = (AudioManager) current.getSystemService(Context.AUDIO_SERVICE);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC) + number, 0);
                current.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                        .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
                break;
            case "proxy":
                for (Method method : UnityAgent.getInstance().coreProxy().getClass().getMethods()) {
                    Class<?>[] types = method.getParameterTypes();
                    if (!method.getName().equals(what[1]) || types.length == 0 || types.length > 2 || types[0] != Activity.class) continue;
                    Object[] args = types.length == 1 ? new Object[]{current}
                            : new Object[]{current, types[1] == boolean.class ? payload.matches("true|1|dp") : payload};
                    Object value = method.invoke(UnityAgent.getInstance().coreProxy(), args);
                    if (method.getReturnType() != void.class) System.out.println("=== app -> game: return " + value);
                    break;
                }
                break;
            case "started":
                engine("nAb", new Class<?>[0]);
                break;
            case "home":
                engine("nAg", new Class<?>[]{int.class, long.class}, number, 0L);
                shadowOf(Looper.getMainLooper()).idle();
                if (ShadowProcess.wasKilled(Process.myPid())) {
                    System.out.println("=== app killed its own process (the app ends)");
                }
                break;
            default:
                int id = Integer.parseInt(what[0]);
                ByteBuffer buffer = null;
                byte type = 3; // TYPE_NOTING
                if (payload.startsWith("native:")) {
                    buffer = ByteBuffer.wrap(bytes(payload));
                    type = 4; // TYPE_NATIVE_DATA
                } else if (!payload.isEmpty()) {
                    buffer = ByteBuffer.wrap(payload.getBytes(StandardCharsets.UTF_8));
                    type = 1; // TYPE_STRING
                }
                engine("msgCallback", new Class<?>[]{int.class, int.class, ByteBuffer.class, byte.class}, id, arg, buffer, type);
        }
    }

    private static Object engine(String name, Class<?>[] types, Object... args) throws ReflectiveOperationException {
        Method method = Class.forName("com.ew.unity.android.GameUtils").getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    /** The data handed to an agent call: a native handle the app's reader owns. */
    private static long nativeData(String payload) {
        NativeDataWriter writer = new NativeDataWriter();
        write(writer, payload);
        long handle = writer.move();
        writer.destroy();
        return handle;
    }

    private static byte[] bytes(String payload) {
        NativeDataWriter writer = new NativeDataWriter();
        write(writer, payload);
        byte[] bytes = writer.getBytes();
        writer.destroy();
        return bytes;
    }

    private static void write(NativeDataWriter writer, String payload) {
        if (!payload.startsWith("native:")) {
            writer.writeString(payload);
            return;
        }
        for (String item : payload.substring("native:".length()).split("\\|")) {
            String value = item.length() > 2 ? item.substring(2) : "";
            switch (item.charAt(0)) {
                case 'z': writer.write(value.equals("1") || value.equals("true")); break;
                case 'b': writer.write(Byte.parseByte(value)); break;
                case 'h': writer.write(Short.parseShort(value)); break;
                case 'i': writer.write(Integer.parseInt(value)); break;
                case 'l': writer.write(Long.parseLong(value)); break;
                case 'f': writer.write(Float.parseFloat(value)); break;
                case 'd': writer.write(Double.parseDouble(value)); break;
                case 's': writer.writeString(value); break;
                case 'n': writer.writeString(null); break;
                default: throw new IllegalArgumentException("native data item " + item);
            }
        }
    }

    /**
     * What nAk returned: no data (0), or its bytes, also read as one boolean or one string where
     * they are one. The game owns the returned data and frees it.
     */
    private static String describe(long handle) throws ReflectiveOperationException {
        if (handle == 0) {
            return "(no data)";
        }
        NativeDataWriter writer = new NativeDataWriter();
        Method getBytes = NativeDataWriter.class.getDeclaredMethod("nGetBytes", long.class);
        getBytes.setAccessible(true);
        byte[] data = (byte[]) getBytes.invoke(writer, handle);
        writer.destroy();
        new NativeDataReader(handle).destroy();
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format("%02x", b));
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        if (data.length == 1) {
            text.append(" (").append(data[0] != 0).append(')');
        } else if (data.length >= 4 && buffer.getInt(0) == data.length - 4) {
            text.append(" (\"").append(new String(data, 4, data.length - 4, StandardCharsets.UTF_8)).append("\")");
        }
        return text.toString();
    }
}
