/*
 * Picks the intro title and the full and short bullet-list resources for the selected document,
 * along with the frame orientation. The selection is read once, at construction, from
 * DomainStore.pollingState.selectedDocument, so a later replacement of that object is not seen.
 * Each resource getter turns the type's ordinal into a branch number through
 * DocumentIntroOrdinalMap and switches on it. A null selection, a null type or an ordinal the map
 * left at 0 all end in the empty resource.
 */
package ru.telvolin.biometry.sdk.feature.document.intro.domain;

import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.domain.DomainStore;

public final class DocumentIntroContent {
   public final SelectedDocument state;

   public DocumentIntroContent() {
      this.state = DomainStore.pollingState.selectedDocument;
   }

   /**
    * Returns an array resource id. Branches 1 to 4 select the passport, russianForeignPassport,
    * idCard and drvlic full lists. For example, ordinal 2 maps to branch 3 and so to the idCard
    * list.
    */
   public final int getIntroListFull() {
      SelectedDocument selected = this.state;
      DocumentType type;
      if (selected != null) {
         type = selected.type;
      } else {
         type = null;
      }

      int index;
      if (type == null) {
         // -1 matches no case, so a missing selection or type yields the empty list.
         index = -1;
      } else {
         // Ordinals the map never filled hold 0, which matches no case and falls to the default.
         index = DocumentIntroOrdinalMap.$SwitchMap$ru$mts$biometry$sdk$feature$document$intro$domain$DocumentType[type.ordinal()];
      }

      switch (index) {
         case 1:
            return R.array.sdk_bio_passport_intro_list_full;
         case 2:
            return R.array.sdk_bio_russianForeignPassport_intro_list_full;
         case 3:
            return R.array.sdk_bio_idCard_intro_list_full;
         case 4:
            return R.array.sdk_bio_drvlic_intro_list_full;
         default:
            // Unmatched types fall back to an empty list.
            return R.array.sdk_bio_empty_list;
      }
   }

   /**
    * Uses the same ordinal-to-branch path as getIntroListFull but returns the short list variants,
    * with the empty list as the fallback.
    */
   public final int getIntroListShort() {
      SelectedDocument selected = this.state;
      DocumentType type;
      if (selected != null) {
         type = selected.type;
      } else {
         type = null;
      }

      int index;
      if (type == null) {
         index = -1;
      } else {
         index = DocumentIntroOrdinalMap.$SwitchMap$ru$mts$biometry$sdk$feature$document$intro$domain$DocumentType[type.ordinal()];
      }

      switch (index) {
         case 1:
            return R.array.sdk_bio_passport_intro_list_short;
         case 2:
            return R.array.sdk_bio_russianForeignPassport_intro_list_short;
         case 3:
            return R.array.sdk_bio_idCard_intro_list_short;
         case 4:
            return R.array.sdk_bio_drvlic_intro_list_short;
         default:
            return R.array.sdk_bio_empty_list;
      }
   }

   /**
    * Returns a string resource id for the title. A missing selection, a missing type or an
    * unmapped type yields sdk_bio_empty_string.
    */
   public final int getIntroTitle() {
      SelectedDocument selected = this.state;
      DocumentType type;
      if (selected != null) {
         type = selected.type;
      } else {
         type = null;
      }

      int index;
      if (type == null) {
         index = -1;
      } else {
         index = DocumentIntroOrdinalMap.$SwitchMap$ru$mts$biometry$sdk$feature$document$intro$domain$DocumentType[type.ordinal()];
      }

      switch (index) {
         case 1:
            return R.string.sdk_bio_passport_intro_title;
         case 2:
            return R.string.sdk_bio_russianForeignPassport_intro_title;
         case 3:
            return R.string.sdk_bio_idCard_intro_title;
         case 4:
            return R.string.sdk_bio_drvlic_intro_title;
         default:
            return R.string.sdk_bio_empty_string;
      }
   }

   /**
    * Returns true only when a type is selected and DocumentTypeChecks.isPassportType accepts it;
    * no selection or no type gives false.
    */
   public final boolean isFrameVertical() {
      boolean available = false;
      SelectedDocument selected = this.state;
      if (selected != null) {
         DocumentType type = selected.type;
         if (type != null) {
            available = DocumentTypeChecks.isPassportType(type);
         }
      }

      return available;
   }
}
