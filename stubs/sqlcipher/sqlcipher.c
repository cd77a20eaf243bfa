/* Stand-in for SQLCipher's native library (libsqlcipher.so): empty, so that System.loadLibrary("sqlcipher")
   succeeds on the JVM; the SupportOpenHelperFactory stand-in hands the databases on to the framework's SQLite. */
