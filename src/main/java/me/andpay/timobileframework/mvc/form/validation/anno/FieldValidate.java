/*
 * Groups the validation annotations placed on form bean fields. Each nested annotation carries
 * FieldValidate as a meta-annotation, so reflection can pick out validation rules among a field's
 * annotations. The members of some nested annotations hold the rule's arguments.
 */
package me.andpay.timobileframework.mvc.form.validation.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * TYPE is allowed here because annotation types count as types, and that lets each nested
 * annotation carry FieldValidate.
 */
@Target({ElementType.FIELD,ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldValidate {

  // Only FIELD is allowed, so these rules cannot be placed on classes or methods.
  @Target({ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @FieldValidate
  public @interface REQUIRED{}

  @Target({ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @FieldValidate
  public @interface INTEGER{}

  @Target({ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @FieldValidate
  public @interface DOUBLE{}

  @Target({ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @FieldValidate
  public @interface COMMMONCHAR{}

  @Target({ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @FieldValidate
  public @interface CHINESECHAR{}

  @Target({ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @FieldValidate
  public @interface EMAIL{}

  @Target({ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @FieldValidate
  public @interface PHONENUMBER {

  }
  
  @Target({ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @FieldValidate
  public @interface PHONENUMBERWITHSPACE {

  }
  
  @Target({ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @FieldValidate
  public @interface INTEGERRANGE {
    // Neither bound has a default, so every use must give both min and max.
    public int min();

    public int max();
  }

  @Target({ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @FieldValidate
  public @interface DOUBLERANGE {

    public double min();

    public double max();
  }

  @Target({ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @FieldValidate
  public @interface EQUALSFIELD {

    public String paramName();
  }

  @Target({ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @FieldValidate
  public @interface MASK {

    // The pattern string has no default and must be given at each use.
    public String pattern();
  }

  @Target({ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @FieldValidate
  public @interface STRRANGE {

    public int min();

    public int max();
  }
}
