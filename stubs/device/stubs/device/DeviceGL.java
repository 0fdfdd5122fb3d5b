// Stand-in for the device's GPU (not rebuilt): a GL20 and GL10 that draws nothing, answers success
// to shader compile and link queries and hands out non-zero ids, so libGDX runs under Robolectric.
package stubs.device;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.graphics.GL20;

public final class DeviceGL {
	private static int nextId = 1;

	private DeviceGL() {
	}

	public static GL20 create() {
		return (GL20) Proxy.newProxyInstance(DeviceGL.class.getClassLoader(),
				new Class<?>[] { GL20.class, GL10.class }, (proxy, method, args) -> {
					String name = method.getName();
					if (name.startsWith("glGen") || name.startsWith("glCreate")) {
						if (method.getReturnType() == int.class) {
							return nextId++;
						}
						IntBuffer ids = (IntBuffer) args[1];
						for (int i = 0; i < (Integer) args[0]; i++) {
							ids.put(ids.position() + i, nextId++);
						}
						return null;
					}
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
						((IntBuffer) args[2]).put(0, 1);
						return null;
					}
					if (name.equals("glCheckFramebufferStatus")) {
						return GL20.GL_FRAMEBUFFER_COMPLETE;
					}
					// Every other call draws nothing and returns empty, false, zero or null,
					// unlike a real driver.
					Class<?> type = method.getReturnType();
					if (type == String.class) {
						return "";
					}
					if (type == boolean.class) {
						return Boolean.FALSE;
					}
					if (type == int.class) {
						return 0;
					}
					return type == float.class ? (Object) 0f : null;
				});
	}
}
