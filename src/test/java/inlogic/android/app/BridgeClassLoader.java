package inlogic.android.app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Named;

import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.pluginapi.Sdk;

/**
 * Robolectric's sandbox class loader, with the J2ME bridge (javax.microedition) loaded inside the
 * sandbox like the rest of the app. Robolectric hands every javax class to the JVM's own class
 * loader, where android.* is the plain framework jar without Robolectric's Android, so the bridge
 * could neither draw nor read assets. Registered as a Robolectric plug-in in
 * META-INF/services/org.robolectric.internal.AndroidSandbox$SdkSandboxClassLoader.
 */
public class BridgeClassLoader extends AndroidSandbox.SdkSandboxClassLoader {

	public BridgeClassLoader(InstrumentationConfiguration config, @Named("runtimeSdk") Sdk runtimeSdk,
			ClassInstrumentor classInstrumentor) {
		super(config, runtimeSdk, classInstrumentor);
	}

	@Override
	public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!name.startsWith("javax.microedition.") || name.startsWith("javax.microedition.khronos."))
			return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded != null)
				return loaded;
			try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
				if (in == null)
					throw new ClassNotFoundException(name);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				in.transferTo(bytes);
				return defineClass(name, bytes.toByteArray(), 0, bytes.size());
			} catch (IOException e) {
				throw new ClassNotFoundException(name, e);
			}
		}
	}
}
