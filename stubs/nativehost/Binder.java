/* Stand-in for the native media framework of the media library (quicktime.*), which this machine does not have. */
package nativehost;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Binds the library's native methods to the stand-in host at build time. Run over a directory of
 * compiled classes, it gives every native method a body that hands its owner, name, descriptor and
 * boxed arguments to NativeHost.invoke and unboxes the answer. A class with no native method left
 * is not touched, so running it twice changes nothing.
 */
public final class Binder {
	private static final String HOST = "nativehost/NativeHost";

	public static void main(String[] args) throws IOException {
		int n = 0;
		for (int i = 0; i < args.length; i++)
			n += bindAll(new File(args[i]));
		System.out.println("Bound the native methods of " + n + " classes to the stand-in host");
	}

	static int bindAll(File f) throws IOException {
		int n = 0;
		File[] files = f.listFiles();
		if (files != null)
			for (int i = 0; i < files.length; i++)
				n += bindAll(files[i]);
		else if (f.getName().endsWith(".class")) {
			byte[] b = bind(read(f));
			if (b != null) {
				OutputStream out = new FileOutputStream(f);
				out.write(b);
				out.close();
				n++;
			}
		}
		return n;
	}

	/** Returns the class with its natives bound, or null if it has none. */
	public static byte[] bind(byte[] classFile) {
		ClassReader reader = new ClassReader(classFile);
		ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
		final String[] owner = new String[1];
		final boolean[] changed = new boolean[1];
		reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
			public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
				owner[0] = name;
				super.visit(version, access, name, signature, superName, interfaces);
			}

			public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
				if ((access & Opcodes.ACC_NATIVE) == 0)
					return super.visitMethod(access, name, desc, signature, exceptions);
				changed[0] = true;
				MethodVisitor mv = super.visitMethod(access & ~Opcodes.ACC_NATIVE, name, desc, signature, exceptions);
				writeBody(mv, owner[0], name, desc, (access & Opcodes.ACC_STATIC) != 0);
				return null;
			}
		}, 0);
		return changed[0] ? writer.toByteArray() : null;
	}

	private static void writeBody(MethodVisitor mv, String owner, String name, String desc, boolean isStatic) {
		Type[] params = Type.getArgumentTypes(desc);
		mv.visitCode();
		mv.visitLdcInsn(owner);
		mv.visitLdcInsn(name);
		mv.visitLdcInsn(desc);
		mv.visitLdcInsn(new Integer(params.length));
		mv.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Object");
		int slot = isStatic ? 0 : 1;
		for (int i = 0; i < params.length; i++) {
			mv.visitInsn(Opcodes.DUP);
			mv.visitLdcInsn(new Integer(i));
			mv.visitVarInsn(params[i].getOpcode(Opcodes.ILOAD), slot);
			box(mv, params[i]);
			mv.visitInsn(Opcodes.AASTORE);
			slot += params[i].getSize();
		}
		mv.visitMethodInsn(Opcodes.INVOKESTATIC, HOST, "invoke",
			"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;", false);
		Type r = Type.getReturnType(desc);
		switch (r.getSort()) {
		case Type.VOID:
			mv.visitInsn(Opcodes.POP);
			break;
		case Type.OBJECT:
		case Type.ARRAY:
			mv.visitTypeInsn(Opcodes.CHECKCAST, r.getInternalName());
			break;
		default:
			mv.visitTypeInsn(Opcodes.CHECKCAST, "java/lang/Number");
			String m = unboxer(r);
			mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Number", m + "Value", "()" + (m.equals("int") ? "I" : r.getDescriptor()), false);
			if (r.getSort() == Type.CHAR)
				mv.visitInsn(Opcodes.I2C);
			else if (r.getSort() == Type.BOOLEAN) {
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitInsn(Opcodes.IAND);
			}
		}
		mv.visitInsn(r.getOpcode(Opcodes.IRETURN));
		mv.visitMaxs(0, 0);
		mv.visitEnd();
	}

	private static String unboxer(Type t) {
		switch (t.getSort()) {
		case Type.BYTE: return "byte";
		case Type.SHORT: return "short";
		case Type.LONG: return "long";
		case Type.FLOAT: return "float";
		case Type.DOUBLE: return "double";
		default: return "int";
		}
	}

	private static void box(MethodVisitor mv, Type t) {
		String c;
		switch (t.getSort()) {
		case Type.BOOLEAN: c = "java/lang/Boolean"; break;
		case Type.CHAR: c = "java/lang/Character"; break;
		case Type.BYTE: c = "java/lang/Byte"; break;
		case Type.SHORT: c = "java/lang/Short"; break;
		case Type.INT: c = "java/lang/Integer"; break;
		case Type.FLOAT: c = "java/lang/Float"; break;
		case Type.LONG: c = "java/lang/Long"; break;
		case Type.DOUBLE: c = "java/lang/Double"; break;
		default: return;
		}
		mv.visitMethodInsn(Opcodes.INVOKESTATIC, c, "valueOf", "(" + t.getDescriptor() + ")L" + c + ";", false);
	}

	private static byte[] read(File f) throws IOException {
		byte[] b = new byte[(int) f.length()];
		InputStream in = new FileInputStream(f);
		int off = 0;
		while (off < b.length)
			off += in.read(b, off, b.length - off);
		in.close();
		return b;
	}
}
