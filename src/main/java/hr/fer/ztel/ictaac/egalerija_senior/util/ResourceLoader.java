package hr.fer.ztel.ictaac.egalerija_senior.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helper klasa koja dohvaca resurse iz asset foldera ili cita iz sd kartice.
 */
public class ResourceLoader {
   
   public static final String ASSET_PREFIX="asset:///";
   public static final String ASSET_PROTOCOL="file:///android_asset";
   public static final String SYMBOLS_DIR="symbols";
   public static final String SOUNDS_DIR="sounds";
   public static final String SOUND_EXT=".mp3";
   public static final String ALBUM_NAME = "e-Galerija";
   public static final String DEFAULTS_DIR="defaults";
   public static final String MALE_SOUNDS="muski";
   public static final String FEMALE_SOUNDS="zenski";
   public static final String IMAGE_SUBDIR="images";
   public static final String SOUND_SUBDIR="sounds";
   public static final String SDDATA_SUBDIR="/Android/data/%s/";
   
   
   private Context context;
   private AssetManager assetManager;
   
   private Set<String> soundSet=null;
   
   /**
    * Konstruktor
    * @param mgr {@link AssetManager} za manipulaciju arhivom pridruzenom aplikaciji. U Android implementaciji to je assets direktorij app pakete.
    */
   public ResourceLoader(Context context, AssetManager mgr) {
      this.context=context;
      this.assetManager=mgr;
   }
   
   /**
    * Dohvat liste galerija. Dohvat direktorija u prikvacenom assets folderu.
    * @return Polje naziva pojedinih galerija.
    */
   public String[] getGalleries() {
      String[] galleries=null;
      try {
         galleries=assetManager.list(SYMBOLS_DIR);
      } catch (IOException e) {
         e.printStackTrace();
      }
      return galleries;
      
   }
   
   /**
    * Dohvat liste kategorija po galeriji(ama). Za kategoriju koja postoji u vise galerija, vraca se prvo ime.
    * @param galleries Naziv(si) galerije iz koje se dohvacaju kategorije. Dopusteno je dohvatiti kategorije iz vise razlicitih galerija. U tom slucaju,
    * vraca se skup kategorija koje se pojavljuju u barem jednoj od ponudjenih galerija.
    * @return Polje kategorija unutar galerija. 
    */
   public String[] getCategories(String... galleries) {
      String[] categories=null;
      try {
         List<String> catList=new ArrayList<String>();
         for (String g: galleries) {
             String[] ctgArray=assetManager.list(SYMBOLS_DIR+File.separator+g);
             for (String ctg: ctgArray) {
                //Ako kategorija vec postoji - npr. druga ili jos koja po redu za istu galeriju ili kategorija koja se istovremeno pojavljuje u vise galerija, ignoriraj.
                if (!catList.contains(ctg))
                   catList.add(ctg);
             }
         }
         // With no galleries this is an empty array. After an IOException the method returns null
         // and drops any categories already collected.
         categories=catList.toArray(new String[]{});
      } catch (IOException e) {
         e.printStackTrace();
      }
      
      return categories;
    }
    
    /**
     * Dohvat liste simbola po galeriji te kategoriji unutar galerije.
     * @param gallery Oznaka galerije
     * @param category Oznaka kategorije unutar galerije.
     * @return Polje slikovnih datoteka (simbola) kao proizvoljni mobilni resursi.
     */
    public String[] getImages(String gallery, String category) {
      String[] images=null;
      String path=null;
      try {
         path=SYMBOLS_DIR+File.separator+gallery+File.separator+category;
         images=assetManager.list(path);
      } catch (IOException e) {
         e.printStackTrace();
      }
      return images;
    }
    
    
    public InputStream getImageAsInputStream(String path) {
       InputStream is=null;
       
       Log.d(this.getClass().getCanonicalName(), "READ = "+path);
       
       if (path.startsWith(ASSET_PREFIX)) {
          try {
             is= assetManager.open(path.substring(ASSET_PREFIX.length()));
          } catch (IOException e) {
             e.printStackTrace();
             throw new RuntimeException();
          }
       } else {
          try {
             
             Log.d(this.getClass().getCanonicalName(), "READ REAL = "+context.getFilesDir()+"/"+path);
             // openFileInput resolves the name against getFilesDir() and rejects names containing
             // a path separator, so a non-asset path must be a plain file name. A missing file
             // yields null, whereas a failing asset read throws.
             is=new BufferedInputStream(context.openFileInput(path));
          } catch (FileNotFoundException e) {
             e.printStackTrace();              
          }         
       }
       
       return is;
    }
    
    /**
     * Dohvat {@link AssetFileDescriptor} komponente simbola. Ako se radi o audio simbolu.
     * @param soundPath URI zapis zvucnog simbola.
     * @return No-null referenca za {@link AssetFileDescriptor} ako je simbol zvucni. Inace, referenca za null.
     * @throws IOException
     * @throws FileNotFoundException
     */
    public AssetFileDescriptor getSoundDescriptor(String soundPath) throws IOException, FileNotFoundException {
       AssetFileDescriptor dsc=null;
       // Only asset paths get a descriptor, and any other path returns null. Callers must handle
       // non-asset sounds through getSoundPath instead.
       if (soundPath.startsWith(ASSET_PREFIX)) {
          String assetPath=soundPath.substring(ASSET_PREFIX.length());
          dsc=assetManager.openFd(assetPath);
       }
       return dsc;
    }
    
    /**
     * Dohvat zapisa za Android asset/datoteku. Nuzno zbog konvertiranja zapisa za MediaPlayer.
     * @param soundPath URI zapis zvucnog simbola.
     * @return URI zapis simbola u obliku "file:///".
     */
    public String getSoundPath(String soundPath) {
       String result=soundPath;
       if (soundPath.startsWith(ASSET_PREFIX)) {
          String assetPath=soundPath.substring(ASSET_PREFIX.length());
          result=ASSET_PROTOCOL+File.separator+assetPath;
       }
       return result;
    }
    
    
    
    /**
     * Dohvat zapisa u URI formatu za zadanu slikovnu datoteku (simbol).
     * @param galleryName Naziv (oznaka) galerije
     * @param categoryName Naziv (oznaka) kategorije unutar gallerije
     * @param imageName Naziv (oznaka slike) unutar kategorije
     * @return String u formatu URI za zadanu slikovnu datoteku asociranu simbolu.
     */
    public String getImageAssetPath(String galleryName, String categoryName, String imageName) {
       String path=SYMBOLS_DIR+File.separator+galleryName+File.separator+categoryName+File.separator+imageName;
       return ASSET_PREFIX+path;
    }
    
    /**
     * Dohvat URI zapisa u prikvacenom assets direktoriju za specificirani zvucni simbol.
     * @param symbolCleanName Naziv simbola (datoteke) bez ekstenzije.
     * @return Vraca referencu na URI u obliku String ako simbol postoji, inace vraca referencu na null
     */
    public String getSoundAssetPath(String symbolCleanName) {
       String assetPath=null;
       
       // The sound listing is read once and reused for the life of this loader. If listing fails,
       // the set stays null, this call returns null, and the next call tries again.
       if (soundSet==null) {       
          try {
             //skup zbog brze provjere...
             soundSet=new HashSet<String>(Arrays.asList(assetManager.list(SOUNDS_DIR)));
          } catch (IOException e) {
             e.printStackTrace();
             return assetPath;
          }
       }
       
       // Matching is on the exact file name, so "pas" is looked up as "pas.mp3".
       String soundName=symbolCleanName+SOUND_EXT;      
       if (soundSet.contains(soundName))
          assetPath=ASSET_PREFIX+SOUNDS_DIR+File.separator+soundName;
       
       return assetPath;  
       
    }    
 
    
    /**
     * Dohvat putanje eksternog diska namjenjene za spremanje slika.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public File getExternalImageDirectory() {
      File sdDir;
      // Before Froyo there is no public Pictures directory, so the album folder sits at the root
      // of external storage.
      if (Build.VERSION.SDK_INT<Build.VERSION_CODES.FROYO)
         sdDir=new File(Environment.getExternalStorageDirectory(), ALBUM_NAME);
      else
         sdDir=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_NAME);
      
      sdDir.mkdirs(); //pazi ako ne uspje napraviti direktorij ...
      
      return sdDir;        
   }

    /**
    * Dohvat putanje eksternog diska namjenjene za datoteke podataka (ne medijskog tipa) koje su aplikatino-specificne.
    * Ove datoteke su dio podaci koji se brisu deinstalacijom, s posebnim vodenjem brige u slucaju postojanja vise korisnika.
    * U specificnu podstrukturu eksternog diska, dohvacen je direktorij podataka (kog dalje dijele sve unutridnje ekstenzije).
    * @return Korijen eksternalne strukture (kao objekt) koja pripada aplikaciji za specificnu strukturu podataka aplikacije.
    */
   @TargetApi(Build.VERSION_CODES.FROYO)
   public File getExternalDataDirectory() {
      File sdDir=null;
      
      // getExternalFilesDir exists from Froyo (API 8) onward. Below that, the same app-specific
      // layout is built by hand.
      if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO) {
        //ovo ima smisla tek od Froyo
        sdDir=context.getExternalFilesDir(null); //sramota ... null
      }
      
      else {
         File externalDir=Environment.getExternalStorageDirectory();
         // SDDATA_SUBDIR starts with a slash, so appending it to an absolute path gives, for
         // example, "/mnt/sdcard" + "/Android/data/pkg/".
         String aplicationSDDataDirFmt=String.format(SDDATA_SUBDIR, context.getPackageName());
         String dataDirecory=externalDir.getAbsolutePath()+aplicationSDDataDirFmt;
         sdDir=new File(dataDirecory);
      }

      return sdDir;
   }
   
   /**
   * Dohvat putanje na alocirani prostor za pohranu zvucnih datoteka. Ako ne postoji, podstruktura ce sama biti inicijalizirana.
   * @return Putanja (kao objekt) za spremanje zvucnih datoteka
   */
  public File getInternalSoundStorage() {
     File dataDirectory=new File(context.getFilesDir(), SOUND_SUBDIR);
     // mkdirs also creates missing parents and is harmless when the directory already exists.
     dataDirectory.mkdirs();
     return dataDirectory;
  }
    
  
  /**
   * Vraca vanjski direktorij za kesiranje private aplikacijske cache_u skladu s verzijom Android platforme.
   * Izvedeno je jos i za Eclairu, za kompatibilnost ...
   * @return Osigurani vanjski direktorij za cache.
   */
  public File getAppCacheDir() {
     File appCacheDirectory = null;
     // Up to Eclair MR1 (API 7) the path is built by hand, and unlike getExternalDataDirectory()
     // it has no trailing slash. On Froyo, cache files share the external files directory.
     if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
        /* Naci putanju za cache za starije verzije Android platforme.
         */
        final String cacheDir = "%s/Android/data/%s";
        String packageName = context.getPackageName();
        File externalDir = Environment.getExternalStorageDirectory();
        appCacheDirectory = new File(String.format(cacheDir, externalDir.getAbsolutePath(), packageName));
     }
     /* Na Froyu koristimo isti direktorij kao i za ostale
      * vanjske datoteke.
      */
     else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
        appCacheDirectory = context.getExternalFilesDir(null); 
     }
     /* Na novijim verzijama koristi se vanjski direktorij za cache poznat sustavu.
      */
     else {
        appCacheDirectory = context.getExternalCacheDir();
     }
     
     return appCacheDirectory;
  }
    
  public String getImagePath(String imagePathLine) {
     // getDir creates the directory if needed and prefixes the name with "app_", giving
     // "app_images". File joins the leading "/" of the child as a separator, so the result is
     // "<dir>/<imagePathLine>".
     File directory = context.getDir(ResourceLoader.IMAGE_SUBDIR, Context.MODE_PRIVATE);

     File mypath=new File(directory,"/"+imagePathLine);
     
     return mypath.toString();

  }
    
}
