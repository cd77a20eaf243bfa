/*
 * Scans installed packages through PackageManager into AppInfo records, scores the resulting list,
 * and publishes both through the apps and score state flows while caching the list in
 * StoredAppInfoDao. loadApps and retriveSavedApps each launch on repoScope's IO dispatcher. The
 * first builds a fresh list with populateAppList and the second reads the DAO, and both then set
 * apps before score. populateAppList filters packages, builds each AppInfo with permission and
 * install-source lookups, and sorts the result. Callers observe the flows rather than receiving
 * return values.
 */
package com.evvelio.supernova.dao.db

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.graphics.drawable.toBitmap
import com.evvelio.supernova.dao.StoredAppInfoDao
import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.AppPermission
import com.evvelio.supernova.dto.InstallSource
import com.evvelio.supernova.dto.RiskyPermissions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class AppsRepo(private val appInfoDao: StoredAppInfoDao) {
    /**
     * Holds the latest list from either a scan or the DAO and stays empty until one of the
     * launches completes.
     */
    val apps = MutableStateFlow<List<AppInfo>>(listOf())
    val score = MutableStateFlow<Float>(0f)
    /**
     * Enum constant names of RiskyPermissions, matched against the shortened permission names
     * built in populateAppList, so a match needs the enum name to equal the suffix, as in CAMERA.
     */
    private val riskyPermissions = RiskyPermissions.values().map { p->p.name }
    private val repoScope = CoroutineScope(Dispatchers.IO)

    /**
     * The mean of the user-installed ratio and the risky ratio is scaled by 5 and subtracted from
     * 5, so the result runs from 5 down to 0. For 10 apps with 4 user-installed and 1 risky, (0.4
     * + 0.1) / 2 * 5 = 1.25, giving 3.75.
     */
    private fun updateScore(appInfos:List<AppInfo>):Float{
        // Share of apps installed by the user, from 0 to 1. An empty list counts as 0 of 1, so its
        // score is 5 rather than NaN.
        val userInstalledRatio = appInfos.count { ai->ai.installSource == InstallSource.USER }.toFloat()/appInfos.size.coerceAtLeast(1).toFloat()
        // An app counts as risky only if it requests more than 25 permissions and more than 5 of
        // them are in riskyPermissions, so exactly 25 permissions with 10 risky ones does not
        // count.
        val riskyRatio = appInfos.count { ai-> ai.permissions.size > 25 && ai.permissions.count { per->
            riskyPermissions.contains(per.permission)
        } > 5 }.toFloat() / appInfos.size.coerceAtLeast(1).toFloat()
        return 5f - ((userInstalledRatio + riskyRatio)/2f)*5f
    }

    /**
     * Returns the packages kept by filterPredicate and by the built-in rule, mapped to AppInfo and
     * sorted.
     */
    @SuppressLint("QueryPermissionsNeeded")
    private suspend fun populateAppList(pacMan:PackageManager, filterPredicate:(ai:ApplicationInfo)->Boolean = {true}, sortComparator: Comparator<AppInfo>? = null):List<AppInfo> {
        //cast permission strings into AppPermission instances
        val makePermissons = {permissions:List<String> -> permissions.map {
            val totalName = it

            //name without redundant package prefix
            val suitedName = it.replace("[^>]*[a-z][.]".toRegex(),"")

            //get permission info with descriptions if available
            try {
                // An unknown permission throws NameNotFoundException. The code then falls back to
                // the full name as the second field, with no description.
                val permissionInfo = pacMan.getPermissionInfo(totalName, PackageManager.GET_META_DATA)
                if(permissionInfo!=null){
                    val label = permissionInfo.loadLabel(pacMan).toString()
                    val description = permissionInfo.loadDescription(pacMan)?.toString()?: ""
                    AppPermission(suitedName, label, description)
                }
                else{
                    AppPermission(suitedName, totalName)
                }
            } catch(e: PackageManager.NameNotFoundException) {
                AppPermission(suitedName, totalName)
            }

        
        }.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) {it.permission}) }
    
    
        //get install sources   
        val getInstallSource = {packageName:String ->
            var installerPackageName:String? = null
           
            try{
                // From Android R the install-source API is used, and earlier releases use
                // getInstallerPackageName. A failed lookup leaves the name null, so the app is
                // classed as SYSTEM.
                installerPackageName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    pacMan.getInstallSourceInfo(packageName).installingPackageName
                } else {
                    pacMan.getInstallerPackageName(packageName)
                }
            }catch(ir:Exception){
                ir.printStackTrace()
            }
        
            if(installerPackageName == null) InstallSource.SYSTEM
            else {
                // Two store installer packages map to GOOGLE and one maps to FDROID. Any other
                // non-null installer maps to USER, the only source that lowers the score.
                if(installerPackageName == "com.android.vending" || installerPackageName == "com.aurora.store") InstallSource.GOOGLE
                else{
                    if(installerPackageName == "org.fdroid.fdroid") InstallSource.FDROID
                    else InstallSource.USER
                }
            }
        }

        // The scan runs on Dispatchers.IO. When sortComparator is null, the final sort uses
        // case-sensitive String.compareTo, so Zebra sorts before apple.
        return withContext(Dispatchers.IO){
            // Missing labels become an em dash, missing icons a 10x10 transparent bitmap, and
            // missing version names a placeholder, so each AppInfo has a name, icon and version.
            pacMan.getInstalledPackages(PackageManager.GET_PERMISSIONS).filter { pi ->
            
            //filter non-apps and user disabled apps
            val appInfo = try{
                // A package whose ApplicationInfo cannot be read is dropped instead of failing the
                // whole scan.
                pacMan.getApplicationInfo(pi.packageName, 0)
            }catch(t:Exception){
                t.printStackTrace()
                return@filter false
            }

            //flags
            val userInstalledNotDisabled = (appInfo.enabled && (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0) || ((appInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)

            val hasALauncher = pacMan.getLaunchIntentForPackage(pi.packageName) != null

            //custom rules
            val runTest = filterPredicate(appInfo)

            // A package is kept when the predicate passes and it is an enabled non-system app, an
            // updated system app even if disabled, or any package with a launch intent. A disabled
            // system app without a launcher is dropped.
            return@filter runTest && (userInstalledNotDisabled || hasALauncher) 
        
        }.map { packs ->
            AppInfo(
                //name
                name = packs.applicationInfo?.loadLabel(pacMan)?.toString()?: "—",
        
                //package name
                pkg = packs.packageName,
        
                //draw icon
                icon = packs.applicationInfo?.loadIcon(pacMan)?.toBitmap()?: ColorDrawable(android.graphics.Color.TRANSPARENT).toBitmap(10,10),
        
                //fetch version name
                version = packs.versionName?: "unidentified version",
        
                //fetch version code
                versionCode =  PackageInfoCompat.getLongVersionCode(packs),
        
                //fetch versions permissions
                permissions = makePermissons(packs.requestedPermissions?.toList() ?: emptyList()),
        
                //fetch the install source
                installSource = getInstallSource(packs.packageName)
        
            )
        }.sortedWith<AppInfo> { p0, p1 ->
            //sort alphabetically by app name unless a comparator is given
            sortComparator?.compare(p0, p1)?: p0.name.compareTo(p1.name)
        }
        }
    }
    
    
    @SuppressLint("QueryPermissionsNeeded")
    fun loadApps(pacMan: PackageManager){
        // Publishes apps and score before saving, so observers see the new list even if saveAll
        // then throws.
        repoScope.launch {
            val gainedOnes = populateAppList(pacMan)
            apps.value = gainedOnes
            score.value = updateScore(gainedOnes)
            appInfoDao.saveAll(gainedOnes)
        }
    }
    
    @SuppressLint("QueryPermissionsNeeded")
    fun retriveSavedApps(){
        // Publishes the cached list with a recomputed score and does not rescan packages.
        repoScope.launch {
            val applist = appInfoDao.getInstalledApps()
            apps.value = applist
            score.value = updateScore(applist)
        }
    }
    
}
