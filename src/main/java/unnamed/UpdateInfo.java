package unnamed;

import java.util.ArrayList;

/**
 * This class is used to hold all information related to an upgrade
 * */
public final class UpdateInfo {

   String versionNumber;
   String versionSize;
   String releaseDate;
   DisplayType displayType;
   String displayTime;
   String effectiveDate;
   String message;
   String messagePage;
   String downloadPath;
   String installPath;
   String fileSize;
   ArrayList marketList;
}
